/*
 * Drives the promotions screen in Robolectric against the stub server started by Host. Each test
 * opens SPromos, waits for the two tracts, then moves through the list levels by tapping rows and
 * sending back keys. The helpers find whichever of three list views the current level shows and
 * read its labels, so the assertions compare plain lists of titles. The tests cover three things:
 * one path down to a product sheet followed by reopening with the tract request failing, back
 * navigation one level at a time, and the loading dialog and load across a rotation and across
 * leaving the screen.
 */
package com.dalvezo.android.app.smartphone.catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.widget.ListView;

import com.dalvezo.android.R;
import com.dalvezo.android.app.smartphone.product.SProductDetail;
import com.dalvezo.android.host.Host;
import com.dalvezo.android.host.HostRunner;
import com.dalvezo.android.stub.StubServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import unnamed.CodedLabel;
import unnamed.DetailRecord;
import unnamed.FileStorage;
import unnamed.RecordData;
import unnamed.TractsSyncTask;

@RunWith(HostRunner.class)
public class SPromosTest {

	/**
	 * Titles of the top level, in adapter order. open() waits until shown() equals exactly this
	 * list, and the back walk in the second test ends on it.
	 */
	private static final List<String> TRACTS = List.of("Les jours du salon", "Spécial chambre");
	/**
	 * list() checks these ids in this order and returns the first view found in the current
	 * layout, so the order decides which list is read.
	 */
	private static final int[] LISTS = { R.id.fragment_spromos_tract_listview,
			R.id.fragment_spromos_category_listview, R.id.fragment_spromos_products_listview };

	@Before
	public void setUp() {
		Host.startServer();
	}

	@Test
	public void tractsFetchedAndStoredWalkToProductSheetThenSameDayFromDatabase() throws Exception {
		SPromos promos = open();
		// The first fetch must have recorded a last-update value. The third test overwrites this
		// same key to force a new day's load.
		assertTrue(PreferenceManager.getDefaultSharedPreferences(promos).contains("SHARED_PREFERENCES_LAST_UPDATE_TRACT"));
		// Tapping the first tract lists its single category. Each later tap at row 0 goes one
		// level deeper, down to the two products.
		assertEquals(List.of("Salon"), tap(promos, 0));
		assertEquals(List.of("Canapés", "Tables"), tap(promos, 0));
		assertEquals(List.of("Canapés fixes", "Convertibles"), tap(promos, 0));
		assertEquals(List.of("Canapé droit 3 places Oslo", "Canapé 2 places Milano"), tap(promos, 0));
		// Row 1 is the Milano product. Tapping a product starts the sheet instead of changing
		// level, so the returned list is ignored.
		tap(promos, 1);
		Intent sheet = shadowOf(promos).getNextStartedActivity();
		// The sheet gets the whole record under this key, not a bare EAN string. ProductSheetTest
		// opens sheets both ways.
		assertEquals("3760123001038", ((RecordData) sheet.getSerializableExtra("BUNDLE_PRODUCT_TRACT")).getEan());
		SProductDetail detail = Robolectric.buildActivity(SProductDetail.class, sheet).setup().get();
		// The title appears only after the sheet's own load, so the test waits instead of
		// asserting at once.
		Host.await(() -> "Canapé 2 places Milano".equals(String.valueOf(detail.getSupportActionBar().getTitle())));

		// The tract request now answers 500. open() can still list both tracts only from what the
		// first open stored that day.
		StubServer.setStatus("select_tracts", 500);
		open();

		// A stored reply with a bad row fails its sync and leaves the stored tracts as they were.
		FileStorage.writeFile(promos, "But", "GetTracts.json", "{\"tracts\":[{\"c\":2,\"t\":4,\"r\":[[9]]}]}");
		// A one-element array lets the callback lambda write its code; -1 marks that the callback
		// has not run yet.
		int[] result = { -1 };
		new TractsSyncTask(code -> result[0] = code, promos).execute();
		// The test expects code 1 for this reply, and the open() that follows must still find both
		// tracts.
		Host.await(() -> result[0] == 1);
		open();
	}

	@Test
	public void backFromProductsWalksUpOneLevelAtATimeAndClosesAtTracts() {
		SPromos promos = open();
		// Tapping the second tract gives the categories Salon and Chambre. Each level's list is
		// kept so the back walk can be compared against it.
		List<String> categories = tap(promos, 1);
		assertEquals(List.of("Salon", "Chambre"), categories);
		List<String> subCategories = tap(promos, 1);
		assertEquals(List.of("Lits", "Rangements"), subCategories);
		List<String> subSubCategories = tap(promos, 0);
		assertEquals(List.of("Lits adultes"), subSubCategories);
		assertEquals(List.of("Lit 140x190 Kyoto", "Lit coffre 160x200 Dublin avec éclairage"), tap(promos, 0));

		// Back from products shows the level above. Tapping its row again must list the same two
		// products, so the level came back with its contents.
		back(promos);
		assertEquals(subSubCategories, shown(promos));
		assertEquals(2, tap(promos, 0).size());
		// Four more backs climb one level each and end on the tracts. The screen stays open until
		// one further back from the tracts.
		for (List<String> level : List.of(subSubCategories, subCategories, categories, TRACTS)) {
			back(promos);
			assertEquals(level, shown(promos));
		}
		assertFalse(promos.isFinishing());
		back(promos);
		assertTrue(promos.isFinishing());
	}

	@Test
	public void loadOutlivesNeitherRotationNorLeaving() {
		// Built with create, start and resume only, and the newest dialog is taken right away as
		// the loading dialog. After recreate, that dialog must no longer show, and the new
		// instance must still list the tracts.
		ActivityController<SPromos> rotated = Robolectric.buildActivity(SPromos.class).create().start().resume();
		Dialog loading = ShadowDialog.getLatestDialog();
		rotated.recreate();
		assertFalse(loading.isShowing());
		Host.await(() -> shown(rotated.get()).equals(TRACTS));

		// The user leaves while a new day's load runs; the tracts are there on return.
		PreferenceManager.getDefaultSharedPreferences(rotated.get()).edit().putString("SHARED_PREFERENCES_LAST_UPDATE_TRACT", "01/01/00").commit();
		ActivityController<SPromos> left = Robolectric.buildActivity(SPromos.class).create().start().resume();
		// Paused, saved and stopped straight after resume. Waiting on this same instance checks
		// that the load still fills its list while the screen is away.
		left.pause().saveInstanceState(new Bundle()).stop();
		Host.await(() -> shown(left.get()).equals(TRACTS));
	}

	/** Opens the promotions; the two tracts are listed. */
	private static SPromos open() {
		// setup() runs the full create-to-visible sequence, unlike the partial builds in the third
		// test.
		SPromos promos = Robolectric.buildActivity(SPromos.class).setup().get();
		Host.await(() -> shown(promos).equals(TRACTS));
		return promos;
	}

	private static void back(SPromos promos) {
		// Down then up, like a real key press. It goes through the activity, so its own back
		// handling decides between going up a level and finishing.
		promos.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		promos.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// The condition is always true, so this call only gives Host.await its turn before the
		// caller reads the screen; it waits for no particular state.
		Host.await(() -> true);
	}

	/** Taps a row of the level shown; returns the labels of the level shown next. */
	private static List<String> tap(SPromos promos, int position) {
		ListView list = list(promos);
		// A fresh row view from the adapter is passed as the clicked view, so the click does not
		// depend on the list having laid out children. The id passed is 0.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
		Host.await(() -> true);
		return shown(promos);
	}

	private static ListView list(SPromos promos) {
		for (int id : LISTS) {
			if (promos.findViewById(id) != null) {
				return (ListView) promos.findViewById(id);
			}
		}
		// When no list is found, shown() returns an empty list instead of failing.
		return null;
	}

	private static List<String> shown(SPromos promos) {
		ListView list = list(promos);
		List<String> labels = new ArrayList<>();
		// The null check sits in the loop condition, so a missing list gives no labels.
		for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			// Each item type has its own label field: DetailRecord's title, CodedLabel's label,
			// otherwise RecordData's name. Any other type fails the cast.
			labels.add(item instanceof DetailRecord ? ((DetailRecord) item).title
					: item instanceof CodedLabel ? ((CodedLabel) item).label : ((RecordData) item).getName());
		}
		return labels;
	}
}
