/*
 * Covers SProduct, which shows a category menu fetched from the stub server and stored for the
 * day, then products of a leaf category with filter buttons. Tests walk Root → Salon → Canapés,
 * then check the product rows, sheet taps, option filters from a dialog, a price range from a
 * two-thumb bar, empty results, fetch errors and recreation of the activity. The helpers read
 * lists by view id through their adapters, tap rows, and drag the range bar with raw touch events.
 * The database singleton is reset before each test so earlier data cannot leak in.
 */
package com.dalvezo.android.app.smartphone.catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvezo.android.R;
import com.dalvezo.android.app.smartphone.product.SProductDetail;
import com.dalvezo.android.host.Host;
import com.dalvezo.android.host.HostRunner;
import com.dalvezo.android.stub.StubServer;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppDatabase;
import unnamed.Category;
import unnamed.MenuCategoryDao;
import unnamed.Product;

@RunWith(HostRunner.class)
public class SProductTest {

	/**
	 * Preference key holding the day the menu was last stored, in dd/MM/yy form.
	 */
	private static final String DATE = "SHARED_PREFERENCES_LAST_UPDATE_COMPARIO";
	private static final int CATEGORIES = R.id.compario_category_list_listview;
	private static final int PRODUCTS = R.id.compario_product_list_listview;

	@Before
	public void setUp() throws Exception {
		Host.startServer();
		// AppDatabase lives as long as the process; each test is a new process.
		Field instance = AppDatabase.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	@Test
	public void menuFetchedAndStoredThenSameDayFromDatabaseLeafListsProductsAndOpensSheet() {
		SProduct first = open();
		Host.await(() -> shown(first, CATEGORIES).equals(List.of("Salon", "Chambre")));
		// Storing may finish after the display, so the test waits for two root categories, two
		// children under the second one, and today's date saved.
		Host.await(() -> stored().size() == 2 && stored().get(1).children.size() == 2
				&& new SimpleDateFormat("dd/MM/yy").format(new Date()).equals(
						PreferenceManager.getDefaultSharedPreferences(first).getString(DATE, null)));

		// From here on the menu request fails, so the menu of the second open can only come from
		// the database filled above.
		StubServer.setStatus("Menu.cxml", 500);
		SProduct product = open();
		openCanapes(product);
		assertEquals(List.of("Canapé droit 3 places Oslo", "Canapé d'angle Bergen", "Canapé 2 places Milano",
				"Canapé convertible Lisboa"), shown(product, PRODUCTS));
		ListView products = (ListView) product.findViewById(PRODUCTS);
		View row = products.getAdapter().getView(0, null, products);
		assertEquals("499.00 €", ((TextView) row.findViewById(R.id.item_product_textview_price)).getText().toString());
		// Comparing as sets ignores the order of the filter buttons.
		assertEquals(Set.of("Couleur", "Matière", "Prix"), Set.copyOf(filters(product)));

		// Row 3 is Canapé convertible Lisboa, whose EAN is carried to the sheet.
		Intent sheet = tap(product, PRODUCTS, 3);
		assertEquals("3760123001045", sheet.getStringExtra("BUNDLE_EAN"));
		SProductDetail detail = Robolectric.buildActivity(SProductDetail.class, sheet).setup().get();
		// The sheet fetches its product before setting the title, so the test waits for it.
		Host.await(() -> "Canapé convertible Lisboa".equals(String.valueOf(detail.getSupportActionBar().getTitle())));
	}

	@Test
	public void filterChoiceReloadsWithOptionUrl() {
		SProduct product = open();
		openCanapes(product);
		filter(product, "Couleur").performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Each option shows its product count; 2 + 1 + 1 matches the four Canapés.
		assertEquals("[Gris (2), Bleu (1), Beige (1)]", Arrays.toString(shadowOf(dialog).getItems()));
		// Item 0 is Gris (2), so the reloaded list must hold exactly two products.
		shadowOf(dialog).clickOnItem(0);
		Host.await(() -> shown(product, PRODUCTS).size() == 2);
		assertFalse(dialog.isShowing());
		assertEquals(List.of("Canapé droit 3 places Oslo", "Canapé 2 places Milano"), shown(product, PRODUCTS));
		// After the filter, Milano sits at row 1.
		assertEquals("3760123001038", tap(product, PRODUCTS, 1).getStringExtra("BUNDLE_EAN"));
	}

	@Test
	public void priceValidateReloadsWithRangeUrlAndEmptyRangeShowsMessage() {
		SProduct product = open();
		openCanapes(product);
		View range = product.findViewById(R.id.rl_range);
		filter(product, "Prix").performClick();
		assertEquals(View.VISIBLE, range.getVisibility());
		TextView min = (TextView) product.findViewById(R.id.tv_minprice);
		// Before any drag the minimum shows one decimal, as "349.0€".
		assertEquals("349.0€", min.getText().toString());

		// The row holds one bar, however many filters and reloads.
		ViewGroup bars = (ViewGroup) product.findViewById(R.id.range_price);
		// The range row must keep exactly one bar, however many times the filters and reloads
		// redraw it.
		assertEquals(1, bars.getChildCount());
		View bar = bars.getChildAt(0);
		// The bar has no width until it is laid out, and drag coordinates taken before then would
		// not land on it.
		Host.await(() -> range.getWidth() > 0);
		// Dragging the lower thumb from the left edge to the bar's middle sets the minimum to
		// 624€, shown with no decimals.
		drag(bar, 1, bar.getWidth() / 2f);
		assertEquals("624€", min.getText().toString());
		product.findViewById(R.id.tv_valide_range).performClick();
		Host.await(() -> shown(product, PRODUCTS).size() == 2);
		// Only Bergen and Milano fall inside the new range.
		assertEquals(List.of("Canapé d'angle Bergen", "Canapé 2 places Milano"), shown(product, PRODUCTS));
		assertEquals(1, bars.getChildCount());

		// Dragging the upper thumb from the right edge to the middle brings the maximum down to
		// the minimum, 624€, so no product can fall in the range.
		drag(bar, bar.getWidth() - 1, bar.getWidth() / 2f);
		assertEquals("624€", ((TextView) product.findViewById(R.id.tv_maxprice)).getText().toString());
		product.findViewById(R.id.tv_valide_range).performClick();
		TextView empty = (TextView) product.findViewById(R.id.textViewInfo);
		// An empty result hides the list (GONE) and shows the info text in its place.
		Host.await(() -> product.findViewById(PRODUCTS).getVisibility() == View.GONE);
		assertEquals(View.VISIBLE, empty.getVisibility());
		assertEquals("Aucun produit à afficher.", empty.getText().toString());
	}

	@Test
	public void recreatedProductListLoadsItsUrlAgain() {
		ActivityController<SProduct> controller = Robolectric.buildActivity(SProduct.class).setup();
		openCanapes(controller.get());
		// recreate rebuilds the activity after a leaf is open; the new instance must load that
		// leaf's four products again.
		controller.recreate();
		Host.await(() -> shown(controller.get(), PRODUCTS).size() == 4);
	}

	@Test
	public void fetchErrorsToast() {
		StubServer.failNext("Menu.cxml", 500);
		SProduct failed = open();
		// A failed menu fetch toasts and closes the screen, and no date is saved, so the next open
		// fetches again.
		Host.await(failed::isFinishing);
		assertEquals("Erreur compario", ShadowToast.getTextOfLatestToast());
		assertFalse(PreferenceManager.getDefaultSharedPreferences(failed).contains(DATE));

		SProduct product = open();
		openCanapes(product);
		// Only the next request containing couleur~gris fails, which is the reload for the Gris
		// option.
		StubServer.failNext("couleur~gris", 500);
		filter(product, "Couleur").performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Host.await(() -> "Erreur de chargement".equals(ShadowToast.getTextOfLatestToast()));
		// After the failed reload, the previous four products and the three filter buttons stay as
		// they were.
		assertEquals(4, shown(product, PRODUCTS).size());
		assertEquals(Set.of("Couleur", "Matière", "Prix"), Set.copyOf(filters(product)));
	}

	@Test
	public void menuLoadOutlivesRotation() {
		// The activity is recreated while the menu is still loading; the categories must still
		// reach the new instance.
		ActivityController<SProduct> rotated = Robolectric.buildActivity(SProduct.class).create().start().resume();
		rotated.recreate();
		Host.await(() -> shown(rotated.get(), CATEGORIES).equals(List.of("Salon", "Chambre")));
	}

	private static SProduct open() {
		return Robolectric.buildActivity(SProduct.class).setup().get();
	}

	/** Root -> Salon -> Canapés, until the leaf's products are listed. */
	private static void openCanapes(SProduct product) {
		Host.await(() -> shown(product, CATEGORIES).contains("Salon"));
		tap(product, CATEGORIES, 0);
		Host.await(() -> shown(product, CATEGORIES).contains("Canapés"));
		tap(product, CATEGORIES, 0);
		Host.await(() -> shown(product, PRODUCTS).size() == 4);
	}

	private static List<String> shown(SProduct activity, int id) {
		ListView list = (ListView) activity.findViewById(id);
		List<String> labels = new ArrayList<>();
		// An empty list is returned while the list or its adapter is missing, so waits can poll
		// before the views exist.
		for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			// Rows must be Category or Product; any other item type throws ClassCastException.
			labels.add(item instanceof Category ? ((Category) item).label : ((Product) item).name);
		}
		return labels;
	}

	/** Taps a row; returns the activity it starts, if any. */
	private static Intent tap(SProduct activity, int id, int position) {
		ListView list = (ListView) activity.findViewById(id);
		// The row id is passed as 0; only the position selects the row.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
		Host.await(() -> true);
		// Returns null when the tap started no activity.
		return shadowOf(activity).getNextStartedActivity();
	}

	/** The labels of the filter row's buttons, in row order. */
	private static List<String> filters(SProduct product) {
		ViewGroup row = (ViewGroup) product.findViewById(R.id.filters_container);
		List<String> labels = new ArrayList<>();
		for (int i = 0; i < row.getChildCount(); i++) {
			labels.add(((TextView) row.getChildAt(i)).getText().toString());
		}
		return labels;
	}

	private static View filter(SProduct product, String label) {
		// If the label is missing, indexOf gives -1 and getChildAt returns null for that index.
		return ((ViewGroup) product.findViewById(R.id.filters_container)).getChildAt(filters(product).indexOf(label));
	}

	private static void drag(View bar, float from, float to) {
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP }) {
			// DOWN is sent at x = from, then MOVE and UP at x = to, all at y = 5, with down and
			// event times of 0.
			bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, action == MotionEvent.ACTION_DOWN ? from : to, 5, 0));
		}
	}

	private static ArrayList<Category> stored() {
		// Parent id -1 selects the root categories.
		return new MenuCategoryDao(RuntimeEnvironment.getApplication()).getCategoriesByParent(-1);
	}
}
