package com.dalvezo.android.app.smartphone.scan;

import android.os.Bundle;
import android.view.SurfaceView;

import com.actionbarsherlock.app.SherlockActivity;
import com.dalvezo.android.R;
import com.moodstocks.android.MoodstocksError;
import com.moodstocks.android.Result;
import com.moodstocks.android.ScannerSession;

/**
 * Camera screen with the MoodstocksOverlay over its preview. The scanner session runs while the
 * screen is resumed and hands each result to the overlay.
 */
public class ScanActivity extends SherlockActivity implements ScannerSession.Listener {
	private MoodstocksOverlay overlay;
	private ScannerSession session = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scan);

		overlay = (MoodstocksOverlay) findViewById(R.id.scan_overlay);
		overlay.initialize(this);

		SurfaceView preview = (SurfaceView) findViewById(R.id.scan_preview);
		try {
			session = new ScannerSession(this, this, preview);
			// Gives the overlay its session before any result, so closing the drawer can resume it.
			overlay.onScanResult(session, null);
		} catch (MoodstocksError e) {
			e.log();
		}
	}

	public final ScannerSession getSession() {
		return session;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// While the drawer lists a page's products the session stays paused; closing it resumes.
		if (session != null && !overlay.getDrawer().isOpened()) {
			session.resume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (session != null) {
			session.pause();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (session != null) {
			session.close();
		}
	}

	@Override
	public void onScanComplete(Result result) {
		overlay.onScanResult(session, result);
	}

	@Override
	public void onScanFailed(MoodstocksError error) {
		error.log();
	}
}
