// Stand-in for the Crashlytics crash reporting SDK (a remote service that cannot be had here).
// It keeps the one call the app makes and reports nothing.
package com.crashlytics.android;

import android.content.Context;

public class Crashlytics {

	public static void start(Context context) {
	}
}
