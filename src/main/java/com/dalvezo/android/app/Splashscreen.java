/*
 * Startup screen that empties the local cart table, then either opens SHome directly or refreshes
 * styles first, depending on the network and on the date of the last successful load. With no
 * network it shows a message and closes. A refresh starts StylesFetchTask with this activity as
 * listener. onStylesFetched, on code 0, starts StylesSyncTask, and onStylesLoaded, on code 0,
 * stores today's date under SHARED_PREFERENCES_LAST_UPDATE_STYLE and opens SHome. Any non-zero
 * code finishes the activity, so the stored date only advances after both steps succeed.
 */
package com.dalvezo.android.app;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.dalvezo.android.R;
import com.dalvezo.android.app.smartphone.SHome;
import com.crashlytics.android.Crashlytics;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import unnamed.CartDao;
import unnamed.NetworkUtils;
import unnamed.Place;
import unnamed.StylesFetchTask;
import unnamed.StylesListener;
import unnamed.StylesLoadListener;
import unnamed.StylesSyncTask;
import unnamed.VisionTracker;

/**
 * Splashscreen
 * 
 */
public class Splashscreen extends Activity implements StylesListener,
		StylesLoadListener {

	private SharedPreferences preferences;

	/**
	 * Classes
	 */
	private StylesSyncTask startupTask;
	private StylesFetchTask updateTask;

	/**
	 * Database
	 */
	private CartDao dataManager;
	private ArrayList<Place> cachedItems;

	/**
	 * StylesLoadListener
	 */
	@Override
	public final void onStylesLoaded(int errorCode) {

		// Zero means success. The date is written only here, so a failed load leaves the old value
		// and the next launch fetches again.
		if (errorCode == 0) {

			/* Sauvegarde date du dernier chargement */
			long milliseconds = System.currentTimeMillis();
			// The string keeps only day, month and two-digit year in the default time zone, so
			// onCreate treats any load earlier on the same local day as current.
			SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yy");
			java.util.Date date = new java.util.Date(milliseconds);

			SharedPreferences.Editor editor = PreferenceManager
					.getDefaultSharedPreferences(this).edit();
			editor.putString(
					"SHARED_PREFERENCES_LAST_UPDATE_STYLE",
					sdf.format(date));
			editor.commit();

			/* On passe a l'activite suivante */
			Intent nextActivity = new Intent(Splashscreen.this, SHome.class);
			nextActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(nextActivity);
			overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			// Finishing removes the splash from the back stack, so Back from SHome does not return
			// here.
			finish();

		} else {
			/*
			 * Chargement incomple, merci de lancer
			 * l'application ulterieurement.
			 */
			Toast.makeText(Splashscreen.this,
					"Une erreur est survenue lors du chargement, "
							+ "merci de réessayer ultérieurement.",
					Toast.LENGTH_LONG).show();
			finish();
		}
	}

	/**
	 * StylesListener
	 */
	@Override
	public final void onStylesFetched(int errorCode) {

		if (errorCode == 0) {
			// The second step starts only after this callback reports 0; any other code closes the
			// screen without a message.
			startupTask = new StylesSyncTask(this, Splashscreen.this);
			startupTask.execute();
		} else {
			finish();
		}
	}

	/**
	 * onCreate();
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		/* Lancement de Crashlytics */
		Crashlytics.start(this);

		/* Demarrage de Visiontracker */
		VisionTracker.start(this,
				"YOUR_VISIONTRACKER_CLIENT_ID",
				"");
		VisionTracker.resumeSending();
		VisionTracker.startTimer();

		/* Layout */
		getWindow().setFormat(PixelFormat.RGBA_8888);
		setContentView(R.layout.activity_splashscreen);

		/* Objets */
		dataManager = new CartDao(this);

		/* Vidange base de donnees */
		dataManager.open();
		// The table is read only to learn whether findAll returned a list. A non-null result, even
		// an empty one, triggers deleteAll, and each access gets its own open/close pair.
		cachedItems = dataManager.findAll();
		dataManager.close();
		if (cachedItems != null) {
			dataManager.open();
			dataManager.deleteAll();
			dataManager.close();
		}

		/* Verification 1 - Lock and Load */
		if (NetworkUtils.isNetworkAvailable(this)) {

			preferences = PreferenceManager.getDefaultSharedPreferences(this);

			/* Synchronisation utilisateur AFK */
			SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yy");
			String currentDate = sdf.format(new java.util.Date());

			/* Si premiere utilisation alors, on charge les styles */
			if (preferences
					.contains("SHARED_PREFERENCES_LAST_UPDATE_STYLE")) {

				// Reaching here means the key exists, so the default is never returned. Any stored
				// date that differs from today's string, such as yesterday's, starts a fetch.
				if (!PreferenceManager.getDefaultSharedPreferences(this)
						.getString(
								"SHARED_PREFERENCES_LAST_UPDATE_STYLE",
								"00/00/00").equals(currentDate)) {
					updateTask = new StylesFetchTask(Splashscreen.this, this);
					updateTask.execute();
				} else {
					/* On passe a l'activite suivante */
					Intent nextActivity = new Intent(Splashscreen.this,
							SHome.class);
					nextActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(nextActivity);
					overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
					finish();

				}
			} else {
				// No stored date means no load has succeeded yet, so styles are fetched.
				updateTask = new StylesFetchTask(Splashscreen.this, this);
				updateTask.execute();
			}

		} else {
			/* Network not available */
			Toast.makeText(
					Splashscreen.this,
					"Vous devez être connecté à internet pour utiliser votre application Maisonia.",
					Toast.LENGTH_LONG).show();
			finish();
		}
	}
}
