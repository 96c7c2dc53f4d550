/*
 * Drives the store screen end to end under Robolectric, against a local stub server and a location
 * source the test controls. Each test opens SStore through openStores, which waits until the list
 * view exists and its adapter holds rows. The tests then read rows through names, row and text,
 * and select them with tap. They cover the daily fetch gated by a date kept in shared preferences,
 * search filtering, and the detail view with its map, route, call and schedule toggle. They also
 * cover distance sorting once a position is set, saving a chosen store for the home screen, and a
 * fetch that carries on across recreation and stopping.
 */
package com.dalvezo.android.app.smartphone.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvezo.android.R;
import com.dalvezo.android.app.smartphone.SHome;
import com.dalvezo.android.app.smartphone.SHomeTest;
import com.dalvezo.android.host.Host;
import com.dalvezo.android.host.HostRunner;
import com.dalvezo.android.host.LocationHost;
import com.dalvezo.android.stub.StubServer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import unnamed.StoreAdapter;

@RunWith(HostRunner.class)
public class SStoreTest {

	/**
	 * Preference key under which the screen keeps the day of its last fetch, in dd/MM/yy form.
	 * Writing an older day into it forces the next open to fetch again.
	 */
	private static final String LAST_UPDATE = "SHARED_PREFERENCES_LAST_UPDATE_STORE";
	/**
	 * Position handed to LocationHost. From this point the four stores get the distances and the
	 * order asserted in the sorting test.
	 */
	private static final double PARIS_LAT = 48.8566, PARIS_LON = 2.3522;
	private Application app;
	private SharedPreferences prefs;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		prefs = PreferenceManager.getDefaultSharedPreferences(app);
		Host.startServer();
		LocationHost.register(app);
	}

	@Test
	public void storesFetchedOnceADayFilteredAndDetailShown() {
		SStore screen = openStores(new Intent());
		// The first open fetches and stamps today's date, so a later open on the same day can use
		// the stored list.
		assertEquals(new SimpleDateFormat("dd/MM/yy").format(new Date()), prefs.getString(LAST_UPDATE, null));
		assertEquals(List.of("Meubles Lyon Confluence", "Meubles Marseille Prado", "Meubles Bordeaux Lac",
				"Meubles Lille Grand Place"), names(screen));
		// Before any position is known, the distance column of a row is empty.
		assertEquals("", row(screen, 0, R.id.item_store_textview_km));
		assertEquals("69002 Lyon", row(screen, 0, R.id.item_store_textview_sub));

		EditText search = (EditText) screen.findViewById(R.id.store_list_edittext);
		// "lille" keeps only the Lille store although its name starts with a capital, so filtering
		// ignores case. Deleting the first character leaves "ille", which Marseille also contains.
		// "33" matches only the Bordeaux zip code 33300, so the filter reaches beyond the name.
		search.setText("lille");
		// The list is refiltered after the text changes, so each change is followed by a wait on
		// the row count rather than an immediate assert.
		Host.await(() -> names(screen).size() == 1);
		search.getText().delete(0, 1);
		Host.await(() -> names(screen).size() == 2);
		assertEquals(List.of("Meubles Marseille Prado", "Meubles Lille Grand Place"), names(screen));
		search.setText("");
		Host.await(() -> names(screen).size() == 4);
		search.setText("33");
		Host.await(() -> names(screen).size() == 1);

		// Position 0 is the Bordeaux store, the only row left after filtering on "33".
		tap(screen, 0);
		assertEquals("5 rue du Lac", text(screen, R.id.store_detail_textview_address));
		assertEquals("33300 Bordeaux", text(screen, R.id.store_detail_textview_zipcode_city));
		assertEquals("05 56 00 30 01", text(screen, R.id.store_detail_textview_phone));
		ImageView map = (ImageView) screen.findViewById(R.id.store_detail_imageview);
		// The map image arrives after the detail is shown, so the test waits until a bitmap
		// drawable is set before checking its 480-pixel width.
		Host.await(() -> map.getDrawable() instanceof BitmapDrawable);
		assertEquals(480, ((BitmapDrawable) map.getDrawable()).getBitmap().getWidth());
		View address = screen.findViewById(R.id.store_detail_linearlayout_address);
		View schedule = screen.findViewById(R.id.store_detail_linearlayout_schedule);
		// The schedule panel starts hidden; the schedule button swaps it in and hides the address
		// panel.
		assertEquals(View.GONE, schedule.getVisibility());
		screen.findViewById(R.id.store_detail_button_schedule).performClick();
		assertEquals(View.GONE, address.getVisibility());
		assertEquals(View.VISIBLE, schedule.getVisibility());
		assertEquals("DIMANCHE : 10h00-18h00", text(screen, R.id.store_detail_textview_sun));

		screen.findViewById(R.id.store_detail_button_root).performClick();
		// The route button starts a view intent whose map link carries the store's coordinates as
		// the destination.
		Intent route = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, route.getAction());
		assertEquals("http://maps.google.com/maps?daddr=44.887,-0.566", route.getDataString());
		screen.findViewById(R.id.store_detail_button_call).performClick();
		AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("Souhaitez-vous appeler Meubles Bordeaux Lac?", shadowOf(confirm).getTitle().toString());
		// The call goes through a confirmation dialog titled with the store name. Only after the
		// positive button is a call intent with the store's number expected.
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.await(() -> true);
		Intent call = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:05 56 00 30 01", call.getDataString());

		// Back from the detail returns to the list with all four stores, although "33" was the
		// last search, and does not finish the activity.
		assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		Host.await(() -> screen.findViewById(R.id.store_list_listview) != null);
		assertEquals(4, names(screen).size());
		assertFalse(screen.isFinishing());

		// the same day the stored list shows without a fetch; on a new day a failed fetch closes
		StubServer.setStatus("select_magasins", 500);
		assertEquals(4, names(openStores(new Intent())).size());
		// Backdating the last update forces a fetch, which now fails: the screen finishes and
		// shows the error toast.
		prefs.edit().putString(LAST_UPDATE, "01/01/00").commit();
		// Built directly rather than through openStores, which would wait for a list that never
		// appears.
		SStore failed = Robolectric.buildActivity(SStore.class).setup().get();
		Host.await(() -> failed.isFinishing());
		assertEquals("Désolé, une erreur est survenue.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void positionGivenToTheHostSortsStoresNearestFirstWithTheirDistance() {
		SStore screen = openStores(new Intent());

		// Giving a position re-sorts the list nearest first; the wait keys on the new first row.
		LocationHost.setPosition(PARIS_LAT, PARIS_LON);
		Host.await(() -> names(screen).get(0).endsWith("Lille Grand Place"));

		assertEquals(List.of("Meubles Lille Grand Place", "Meubles Lyon Confluence", "Meubles Bordeaux Lac",
				"Meubles Marseille Prado"), names(screen));
		List<String> km = new ArrayList<>();
		for (int i = 0; i < 4; i++) {
			km.add(row(screen, i, R.id.item_store_textview_km));
		}
		// Distances are shown with one decimal and a " Km" suffix. For example, the Lille store at
		// 204.5 Km from Paris leads.
		assertEquals(List.of("204.5 Km", "393.4 Km", "494.1 Km", "663.7 Km"), km);
	}

	@Test
	public void selectedStoreIsSavedAndShownAsHomeTitle() {
		// Reaches the store screen through the home screen's more tab, so SStore starts with the
		// exact intent home sends.
		SHome home = SHomeTest.openHome();
		home.findViewById(R.id.activity_shome_relativelayout_tabbar_more).performClick();
		Host.await(() -> home.findViewById(R.id.fragment_shome_more_button_store) != null);
		home.findViewById(R.id.fragment_shome_more_button_store).performClick();
		Intent open = shadowOf(home).getNextStartedActivity();
		// Home is paused while the store screen is in front, so its later resume rereads the saved
		// store as in real navigation.
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(home);
		SStore screen = openStores(open);

		((EditText) screen.findViewById(R.id.store_list_edittext)).setText("ille");
		Host.await(() -> names(screen).size() == 2);
		LocationHost.setPosition(PARIS_LAT, PARIS_LON);
		Host.await(() -> names(screen).size() == 4);
		tap(screen, 0);
		screen.findViewById(R.id.store_detail_button_select).performClick();

		// Selecting saves the store id 104 and the name under their preference keys, confirms with
		// a toast and finishes the screen.
		assertEquals(104, prefs.getInt("SHARED_PREFERENCES_STORE_ID", -1));
		assertEquals("Meubles Lille Grand Place", prefs.getString("SHARED_PREFERENCES_STORE_NAME", null));
		assertEquals("Vous avez sélectionné Meubles Lille Grand Place.", ShadowToast.getTextOfLatestToast());
		assertTrue(screen.isFinishing());
		// On resume the home screen reads the saved name into its action bar title.
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(home);
		assertEquals("Meubles Lille Grand Place", home.getSupportActionBar().getTitle());
	}

	@Test
	public void fetchOutlivesNeitherRotationNorLeaving() {
		// The loading dialog shown during the fetch must be gone after recreate, while the new
		// instance still receives all four stores.
		ActivityController<SStore> rotated = Robolectric.buildActivity(SStore.class).create().start().resume();
		Dialog loading = ShadowDialog.getLatestDialog();
		rotated.recreate();
		assertFalse(loading.isShowing());
		Host.await(() -> rotated.get().findViewById(R.id.store_list_listview) != null && adapter(rotated.get()).getCount() == 4);

		// The user leaves while a new day's fetch runs; the list is there on return.
		prefs.edit().putString(LAST_UPDATE, "01/01/00").commit();
		ActivityController<SStore> left = Robolectric.buildActivity(SStore.class).create().start().resume();
		left.pause().saveInstanceState(new Bundle()).stop();
		Host.await(() -> left.get().findViewById(R.id.store_list_listview) != null);
		assertEquals(4, names(left.resume().get()).size());
	}

	/** Starts SStore and waits for its store list. */
	private static SStore openStores(Intent intent) {
		// setup takes the activity through create, start, resume and visible before the wait
		// begins.
		SStore screen = Robolectric.buildActivity(SStore.class, intent).setup().get();
		// Both conditions are needed: the list view must exist and its adapter must already hold
		// at least one store.
		Host.await(() -> screen.findViewById(R.id.store_list_listview) != null && adapter(screen).getCount() > 0);
		return screen;
	}

	private static StoreAdapter adapter(SStore screen) {
		return (StoreAdapter) ((ListView) screen.findViewById(R.id.store_list_listview)).getAdapter();
	}

	private static List<String> names(SStore screen) {
		List<String> names = new ArrayList<>();
		for (int i = 0; i < adapter(screen).getCount(); i++) {
			names.add(adapter(screen).getStore(i).getName());
		}
		return names;
	}

	private static String row(SStore screen, int position, int id) {
		// Asks the adapter for a fresh row view with no recycled view and no parent, so the text
		// read is what the adapter binds for that position, whether or not the row is on screen.
		return ((TextView) adapter(screen).getView(position, null, null).findViewById(id)).getText().toString();
	}

	private static String text(SStore screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static void tap(SStore screen, int position) {
		ListView list = (ListView) screen.findViewById(R.id.store_list_listview);
		// performItemClick returns true only when an item click listener ran, so the assert also
		// proves the list has one.
		assertTrue(list.performItemClick(null, position, 0));
		// The select button exists only on the detail view, so its appearance marks the detail as
		// shown.
		Host.await(() -> screen.findViewById(R.id.store_detail_button_select) != null);
	}
}
