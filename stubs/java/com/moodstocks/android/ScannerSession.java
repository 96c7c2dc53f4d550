// Stand-in for the Moodstocks SDK (a camera and recognition service that cannot be had here): a scan session.
package com.moodstocks.android;

import android.app.Activity;
import android.view.SurfaceView;

/**
 * A camera session showing its preview in a SurfaceView. There is no camera here: whoever plays
 * the camera hands a Result to deliver(), which passes it to the listener of the session that
 * runs (the last one resumed, if not paused since).
 */
public class ScannerSession {

	public interface Listener {
		void onScanComplete(Result result);
	}

	private static ScannerSession running;

	private final Listener listener;

	public ScannerSession(Activity parent, Listener listener, SurfaceView preview) {
		this.listener = listener;
	}

	public void resume() {
		running = this;
	}

	public void pause() {
		if (running == this) {
			running = null;
		}
	}

	/**
	 * Hands what the camera read to the running session's listener. Returns false, and tells no
	 * one, while no session runs.
	 */
	public static boolean deliver(Result result) {
		ScannerSession session = running;
		if (session == null) {
			return false;
		}
		session.listener.onScanComplete(result);
		return true;
	}
}
