// Stand-in for the Moodstocks SDK (a camera and recognition service that cannot be had here): a scan session.
package com.moodstocks.android;

import android.app.Activity;
import android.view.SurfaceView;

/**
 * A camera session showing its preview in a SurfaceView. There is no camera here: whoever plays
 * the camera hands a Result to deliver(), which passes it to the listener while the session
 * runs (resumed, not paused or closed).
 */
public class ScannerSession {

	public interface Listener {
		void onScanComplete(Result result);

		void onScanFailed(MoodstocksError error);
	}

	private final Listener listener;
	private boolean running;
	private boolean closed;

	public ScannerSession(Activity parent, Listener listener, SurfaceView preview) throws MoodstocksError {
		this.listener = listener;
	}

	public void resume() {
		if (!closed) {
			running = true;
		}
	}

	public void pause() {
		running = false;
	}

	public void close() {
		running = false;
		closed = true;
	}

	public boolean isRunning() {
		return running;
	}

	/**
	 * Hands the listener what the camera read. Returns false, and tells no one, while the session
	 * does not run.
	 */
	public boolean deliver(Result result) {
		if (!running) {
			return false;
		}
		listener.onScanComplete(result);
		return true;
	}
}
