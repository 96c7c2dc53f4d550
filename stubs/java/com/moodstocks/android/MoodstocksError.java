// Stand-in for the Moodstocks SDK (a camera and recognition service that cannot be had here): its error type.
package com.moodstocks.android;

import android.util.Log;

/**
 * Error raised by the scanner. The stand-in raises none itself.
 */
public class MoodstocksError extends Exception {

	/** Writes the error to the log. */
	public void log() {
		Log.e("Moodstocks", String.valueOf(getMessage()));
	}
}
