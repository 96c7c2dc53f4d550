package com.dalvezo.android.app.smartphone.scan;

import android.os.Bundle;
import android.view.SurfaceView;

import com.actionbarsherlock.app.SherlockActivity;
import com.dalvezo.android.R;
import com.moodstocks.android.Result;
import com.moodstocks.android.ScannerSession;

/**
 * Camera screen with the MoodstocksOverlay over its preview. The scanner session runs while the
 * screen is resumed with the drawer closed, and hands each result to the overlay.
 */
public class ScanActivity extends SherlockActivity implements ScannerSession.Listener {
	private MoodstocksOverlay overlay;
	private ScannerSession session;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scan);

		overlay = (MoodstocksOverlay) findViewById(R.id.scan_overlay);
		overlay.initialize(this);

		session = new ScannerSession(this, this, (SurfaceView) findViewById(R.id.scan_preview));
		// Gives the overlay its session before any result, so closing the drawer can resume it.
		overlay.onScanResult(session, null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!overlay.getDrawer().isOpened()) {
			session.resume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		session.pause();
	}

	@Override
	public void onScanComplete(Result result) {
		overlay.onScanResult(session, result);
	}
}
