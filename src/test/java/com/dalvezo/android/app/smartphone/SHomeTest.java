/*
 * Holds the launch helper that the other smartphone tests reuse: it lets Splashscreen fetch the
 * styles, then builds SHome from the intent Splashscreen started. It also holds currentPage, which
 * finds the on-screen page of a ViewPager. Its own tests cover the tab bar (fragment swap,
 * highlight colours and drawables, store name as the title) and the styles pager, whose page
 * drives the name and description texts and whose tap opens SAmbiance.
 */
package com.dalvezo.android.app.smartphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvezo.android.R;
import com.dalvezo.android.app.Splashscreen;
import com.dalvezo.android.app.smartphone.ambiance.SAmbiance;
import com.dalvezo.android.host.Host;
import com.dalvezo.android.host.HostRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import unnamed.CartFragment;
import unnamed.HomeCatalogFragment;
import unnamed.HomeMoreFragment;
import unnamed.ScanFragment;
import unnamed.StyleFragment;

@RunWith(HostRunner.class)
public class SHomeTest {

	/**
	 * TABS and FRAGMENTS are parallel by index; each tab name is also pasted into view and
	 * drawable resource names.
	 */
	private static final String[] TABS = { "home", "catalog", "scan", "cart", "more" };
	private static final Class<?>[] FRAGMENTS = { StyleFragment.class, HomeCatalogFragment.class,
			ScanFragment.class, CartFragment.class, HomeMoreFragment.class };

	/** Lets Splashscreen fetch and store the styles, then opens SHome with its intent. */
	public static SHome openHome() {
		return startHome().get();
	}

	/**
	 * Returns the controller rather than the activity so that tests can drive lifecycle steps such
	 * as pause and resume.
	 */
	private static ActivityController<SHome> startHome() {
		Host.startServer();
		Activity splash = Robolectric.buildActivity(Splashscreen.class).setup().get();
		Host.await(() -> splash.isFinishing());
		Intent next = shadowOf(splash).getNextStartedActivity();
		ActivityController<SHome> home = Robolectric.buildActivity(SHome.class, next).setup();
		// The condition is already true, so this call only does whatever Host.await does before it
		// tests a condition.
		Host.await(() -> true);
		return home;
	}

	/** The page of the pager that is on screen. */
	public static View currentPage(ViewPager pager) {
		// A page is on screen when its left edge equals the pager's scroll offset; with no page
		// margin and pages 480 wide, item 1 has left 480 and the pager scrolls to 480 after
		// setCurrentItem(1).
		for (int i = 0; i < pager.getChildCount(); i++) {
			View child = pager.getChildAt(i);
			// The width check skips children not yet laid out, whose left and width are both 0 and
			// would otherwise match a pager still scrolled to 0.
			if (child.getLeft() == pager.getScrollX() && child.getWidth() > 0) {
				return child;
			}
		}
		// Reached when no child matches, for example before the pager has had a layout pass.
		throw new AssertionError("no page on screen");
	}

	private ActivityController<SHome> controller;
	private SHome home;

	@Before
	public void setUp() {
		controller = startHome();
		home = controller.get();
	}

	@Test
	public void tabsSwapFragmentsHighlightOnlyThemselvesAndTitleShowsStore() {
		// With no store saved, the action bar shows the activity's own title.
		assertEquals(home.getTitle(), home.getSupportActionBar().getTitle());
		PreferenceManager.getDefaultSharedPreferences(home).edit()
				.putInt("SHARED_PREFERENCES_STORE_ID", 12).putString("SHARED_PREFERENCES_STORE_NAME", "Lyon").commit();
		// The title changes only after pause and resume, so the store name is read when SHome
		// resumes, not when the preference is written.
		controller.pause().resume();
		assertEquals("Lyon", home.getSupportActionBar().getTitle());

		// The order starts away from the home tab that is shown on launch and ends back on it, so
		// every tab is both entered and left.
		for (int tab : new int[] { 1, 2, 3, 4, 0 }) {
			// performClick returns true only when the view has a click listener.
			assertTrue(home.findViewById(id("activity_shome_relativelayout_tabbar_" + TABS[tab])).performClick());
			Host.await(() -> true);
			assertEquals(FRAGMENTS[tab],
					home.getSupportFragmentManager().findFragmentById(R.id.activity_shome_framelayout).getClass());
			for (int other = 0; other < TABS.length; other++) {
				// The suffix selects the drawable for each view; exactly one tab, the clicked one,
				// may use "selected".
				String state = other == tab ? "selected" : "normal";
				TextView label = (TextView) home.findViewById(id("activity_shome_textview_tabbar_" + TABS[other]));
				ImageView icon = (ImageView) home.findViewById(id("activity_shome_imageview_tabbar_" + TABS[other]));
				View background = home.findViewById(id("activity_shome_relativelayout_tabbar_" + TABS[other]));
				// The selected label is white (#ffffff) and each other label is grey (#cccccc).
				assertEquals(Color.parseColor(other == tab ? "#ffffff" : "#cccccc"), label.getCurrentTextColor());
				assertEquals(drawable("activity_shome_imageview_tabbar_" + TABS[other] + "_" + state),
						shadowOf(icon.getDrawable()).getCreatedFromResId());
				assertEquals(drawable("activity_shome_tabbar_relativelayout_background_" + state),
						shadowOf(background.getBackground()).getCreatedFromResId());
			}
		}
	}

	@Test
	public void stylesPagerFollowsPageAndTapOpensAmbianceAtThatStyle() {
		// The styles pager and its texts are searched inside the fragment container, so they
		// belong to the fragment that is shown.
		View style = home.findViewById(R.id.activity_shome_framelayout);
		ViewPager pager = (ViewPager) style.findViewById(R.id.main_home_viewpager);
		TextView name = (TextView) style.findViewById(R.id.fragment_shome_style_textview_name);
		TextView description = (TextView) style.findViewById(R.id.fragment_shome_style_textview_description);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals("Scandinave", name.getText().toString());

		// With smoothScroll false the pager jumps with no animation, so its new page can be
		// checked right after the wait.
		pager.setCurrentItem(1, false);
		Host.await(() -> true);

		assertEquals("Industriel", name.getText().toString());
		assertEquals("Cuir, verre et teintes sombres.", description.getText().toString());
		assertTrue(currentPage(pager).performClick());
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(SAmbiance.class.getName(), next.getComponent().getClassName());
		// The extra carries the pager position, 1 for Industriel; -1 is only the default for a
		// missing extra.
		assertEquals(1, next.getIntExtra("BUNDLE_AMBIANCE_POSITION", -1));
	}

	private int id(String name) {
		// getIdentifier returns 0 for a name with no resource, which would make the findViewById
		// calls return null.
		return home.getResources().getIdentifier(name, "id", home.getPackageName());
	}

	private int drawable(String name) {
		return home.getResources().getIdentifier(name, "drawable", home.getPackageName());
	}
}
