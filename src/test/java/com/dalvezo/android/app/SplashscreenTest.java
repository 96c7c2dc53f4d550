/*
 * Drives Splashscreen through its launch paths against the stub server: offline, first run, an
 * update already saved today, and a failed style fetch. Each test builds the activity, then checks
 * what it leaves behind: a toast, whether it is finishing, the activity it started, the saved
 * update date, and the styles and cart tables read back through their DAOs.
 */
package com.dalvezo.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;

import com.dalvezo.android.R;
import com.dalvezo.android.app.smartphone.SHome;
import com.dalvezo.android.host.Host;
import com.dalvezo.android.host.HostRunner;
import com.dalvezo.android.stub.StubServer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.CartDao;
import unnamed.ListItem;
import unnamed.Place;
import unnamed.StyleDao;

@RunWith(HostRunner.class)
public class SplashscreenTest {

	/**
	 * Preference key under which Splashscreen saves the day of its last style update, in the same
	 * dd/MM/yy form that today() builds.
	 */
	private static final String LAST_UPDATE = "SHARED_PREFERENCES_LAST_UPDATE_STYLE";
	private Application app;

	@Before
	public void setUp() {
		// Each test takes the Robolectric application as its context for preferences and DAOs, and
		// starts the stub server before the activity is built.
		app = RuntimeEnvironment.getApplication();
		Host.startServer();
	}

	@Test
	public void offlineLaunchEmptiesCartToastsAndFinishes() {
		// A cart row is written before launch, so the final check of an empty cart shows that
		// Splashscreen clears the cart even when it cannot go online.
		CartDao cart = new CartDao(app);
		cart.open();
		Place row = new Place();
		row.id = 7;
		row.name = "Canapé";
		cart.insert(row);
		cart.close();
		// With no active network info the device reads as offline.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

		Splashscreen splash = Robolectric.buildActivity(Splashscreen.class).setup().get();

		// Only the start of the toast is compared, so the rest of its wording can change without
		// breaking the test.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Vous devez être connecté"));
		assertTrue(splash.isFinishing());
		cart.open();
		assertEquals(0, cart.findAll().size());
		cart.close();
	}

	@Test
	public void firstRunFetchesAndStoresStylesSavesDateAndOpensHome() {
		Splashscreen splash = Robolectric.buildActivity(Splashscreen.class).setup().get();

		// The fetch path finishes asynchronously, so the test waits here, while the same-day test
		// can check isFinishing right after setup.
		Host.await(() -> splash.isFinishing());
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(SHome.class.getName(), next.getComponent().getClassName());
		// A first run stores today's date, which is the value that sends the next launch on the
		// same day down the no-fetch path.
		assertEquals(today(), PreferenceManager.getDefaultSharedPreferences(app).getString(LAST_UPDATE, null));
		ArrayList<ListItem> styles = styles();
		assertEquals(3, styles.size());
		assertEquals("Scandinave", styles.get(0).name);
	}

	@Test
	public void sameDayOpensHomeWithoutFetch() {
		// commit() writes synchronously, so the date is in place before Splashscreen reads it
		// during setup.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString(LAST_UPDATE, today()).commit();

		Splashscreen splash = Robolectric.buildActivity(Splashscreen.class).setup().get();

		assertTrue(splash.isFinishing());
		assertEquals(SHome.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		// An empty styles table shows that no fetch ran, because the date alone decided the path.
		assertEquals(0, styles().size());
		// SHome opens on the empty table, with no style page
		SHome home = Robolectric.buildActivity(SHome.class).setup().get();
		assertNull(((ViewPager) home.findViewById(R.id.main_home_viewpager)).getAdapter());
	}

	@Test
	public void failingFetchClosesWithoutSavingDate() {
		// Only the next select_styles request answers 500.
		StubServer.failNext("select_styles", 500);

		Splashscreen splash = Robolectric.buildActivity(Splashscreen.class).setup().get();

		Host.await(() -> splash.isFinishing());
		assertNull(shadowOf(splash).getNextStartedActivity());
		// No date is saved, so the next launch tries the fetch again.
		assertFalse(PreferenceManager.getDefaultSharedPreferences(app).contains(LAST_UPDATE));
	}

	/**
	 * Reads every stored style through a short-lived StyleDao, opened and closed around the one
	 * query.
	 */
	private ArrayList<ListItem> styles() {
		StyleDao dao = new StyleDao(app);
		dao.open();
		ArrayList<ListItem> styles = dao.getAllStyles();
		dao.close();
		return styles;
	}

	/**
	 * Uses the default locale and time zone, like the date the tests compare it with.
	 */
	private static String today() {
		return new SimpleDateFormat("dd/MM/yy").format(new Date());
	}
}
