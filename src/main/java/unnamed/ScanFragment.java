/*
 * Home screen panel with a scan button that starts the scanning activity, while keeping the image
 * scanner's local data synced. onCreate opens the scanner once if the device is compatible,
 * onResume starts a sync when the last successful sync is over a day old, and onDestroy closes the
 * scanner. compatible guards every scanner call, since scanner stays null when the device is not
 * compatible. The fragment is its own sync listener, and only a completed sync updates
 * lastSyncTime.
 */
package unnamed;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.dalvezo.android.R;
import com.dalvezo.android.app.smartphone.scan.ScanActivity;
import com.moodstocks.android.MoodstocksError;
import com.moodstocks.android.Scanner;
import com.moodstocks.android.Sync;

/**
 * Scan fragment of the home screen
 * 
 */
public final class ScanFragment extends Fragment implements
		View.OnClickListener, Sync.Listener {

	// Scanner
	private Button scanButton;
	private boolean compatible = false;
	private Scanner scanner = null;
	/**
	 * 0 means never synced in this instance, so each new fragment syncs on its first resume; the
	 * value is not persisted.
	 */
	private long lastSyncTime = 0;

	@Override
	public final void onSyncComplete() {
		// Only success records a time, so a failed sync leaves lastSyncTime as it was and the next
		// resume tries again.
		lastSyncTime = System.currentTimeMillis();
	}

	@Override
	public final void onSyncFailed(final MoodstocksError e) {
		// Don't display errors
		return;
	}

	@Override
	public final void onSyncProgress(final int progress, final int total) {
	}

	@Override
	public final void onSyncStart() {
	}

	/**
	 * Returns a new instance of ScanFragment
	 * 
	 * @return A new instance of ScanFragment
	 */
	public static ScanFragment newInstance() {
		return new ScanFragment();
	}

	@Override
	public final void onClick(final View v) {
		switch (v.getId()) {
		case R.id.fragment_shome_scan_button:

				// GINGERBREAD_MR1 is API level 10. Older versions get a toast and never reach the
				// network check.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD_MR1) {
					Toast.makeText(
							getActivity(),
							"Désolé, votre version d'Android doit être Gingerbread au minimum pour utiliser cette fonctionnalité",
							Toast.LENGTH_LONG).show();
				} else if (NetworkUtils.isNetworkAvailable(getActivity())) {
					// Scanning needs a connection; without one a toast shows instead of the
					// activity.
					Intent intent = new Intent(getActivity(), ScanActivity.class);
					startActivity(intent);
					getActivity().overridePendingTransition(R.anim.fade_in,
							R.anim.fade_out);

				} else {
					Toast.makeText(getActivity(),
							"Désolé, vous devez être connecté à internet.",
							Toast.LENGTH_LONG).show();
				}

			break;
		default:
			break;
		}
	}

	@Override
	public final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// On an incompatible device nothing is opened, and onResume and onDestroy skip the scanner
		// entirely.
		compatible = Scanner.isCompatible();

		if (compatible) {
			try {
				scanner = Scanner.get();
				scanner.open(getActivity(), "YOUR_MOODSTOCKS_API_KEY",
						"YOUR_MOODSTOCKS_API_SECRET");
			} catch (MoodstocksError e) {
			}
		}
	}

	@Override
	public final View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		// Inflate layout for this fragment
		View v = inflater.inflate(R.layout.fragment_shome_scan, container,
				false);

		scanButton = (Button) v.findViewById(R.id.fragment_shome_scan_button);
		scanButton.setOnClickListener(this);

		return v;
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();

		if (compatible) {
			try {
				scanner.close();
			} catch (MoodstocksError e) {
			}
		}
	}

	@Override
	public final void onPause() {
		super.onPause();

    }
    
	@Override
	public final void onResume() {
		super.onResume();

		// The threshold is 1000 * 3600 * 24 = 86,400,000 ms, one day, which still fits in an int.
		if (compatible) {

			// Sync at most once a day
			if (System.currentTimeMillis() - lastSyncTime > 1000 * 3600 * 24)
				scanner.sync(this);

		}

	}
}
