/*
 * Reaches SAmbiance the way a user does: it opens SHome, taps the Industriel page of the styles
 * pager and builds the activity that the tap started. The tests then check that style's ambiance
 * pager and its page indicator, switching to another style from the action bar list, the product
 * grid of an ambiance with its taps and failed sheet fetches, and that closing the list while it
 * loads leaves no dialog showing. follow() turns each started intent into the next built activity,
 * so one screen leads into the next.
 */
package com.dalvezo.android.app.smartphone.ambiance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.dalvezo.android.R;
import com.dalvezo.android.app.smartphone.SHome;
import com.dalvezo.android.app.smartphone.SHomeTest;
import com.dalvezo.android.host.Host;
import com.dalvezo.android.host.HostRunner;
import com.dalvezo.android.stub.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AmbianceDao;
import unnamed.EanAmbianceDao;
import unnamed.ProductAmbiance;
import unnamed.ProductGridAdapter;

@RunWith(HostRunner.class)
public class SAmbianceTest {

	private SAmbiance ambiance;
	private ViewPager pager;

	/** From SHome: the Industriel page of the styles pager is tapped and its SAmbiance opened. */
	@Before
	public void setUp() {
		SHome home = SHomeTest.openHome();
		ViewPager styles = (ViewPager) home.findViewById(R.id.main_home_viewpager);
		styles.setCurrentItem(1, false);
		Host.await(() -> true);
		SHomeTest.currentPage(styles).performClick();
		// follow builds whatever activity SHome started last, with the intent SHome started it
		// with.
		ambiance = (SAmbiance) follow(home);
		pager = (ViewPager) ambiance.findViewById(R.id.activity_sambiance_viewpager);
	}

	@Test
	public void showsStyleAmbiancesAndTapOpensItsProducts() {
		ActionBar bar = ambiance.getSupportActionBar();
		assertEquals("Industriel", bar.getTitle());
		assertEquals(ActionBar.NAVIGATION_MODE_LIST, bar.getNavigationMode());
		// The action bar switches styles through a list navigation with four entries.
		assertEquals(4, bar.getNavigationItemCount());
		assertEquals(3, pager.getAdapter().getCount());
		// The indicator holds one dot per ambiance page, three for Industriel.
		assertEquals(3, icons());
		assertEquals("Salon industriel", pageName());
		AmbianceDao dao = new AmbianceDao(ambiance);
		dao.open();
		// Style id 2 is the one whose first ambiance is the Salon industriel page, so the stored
		// image URL comes from that style's first row.
		assertEquals("http://data.example/img/amb-salon-industriel.png", dao.findByStyle(2).get(0).smartphoneImageUrl);
		dao.close();

		pager.setCurrentItem(1, false);
		Host.await(() -> true);
		assertTrue(SHomeTest.currentPage(pager).performClick());

		Intent next = shadowOf(ambiance).getNextStartedActivity();
		assertEquals(SAmbianceListProducts.class.getName(), next.getComponent().getClassName());
		// Page 1 of Industriel is Chambre industrielle, whose id 202 and name travel as extras to
		// SAmbianceListProducts.
		assertEquals(202, next.getIntExtra("BUNDLE_AMBIANCE_ID", -1));
		assertEquals("Chambre industrielle", next.getStringExtra("BUNDLE_AMBIANCE_NAME"));
	}

	@Test
	public void actionBarListSwitchesToAnotherStyle() {
		// Moving off page 0 first shows that the style switch below resets the pager to the new
		// style's first page.
		pager.setCurrentItem(2, false);
		Host.await(() -> "Bureau industriel".equals(pageName()));
		// Navigation item 3 selects a style whose first ambiance is Salon contemporain.
		ambiance.getSupportActionBar().setSelectedNavigationItem(3);
		Host.await(() -> "Salon contemporain".equals(pageName()));

		// The dots follow the new style's pages, its first one lit.
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(2, icons());
		assertTrue(iconsLayout().getChildAt(0).isSelected());
		assertFalse(iconsLayout().getChildAt(1).isSelected());
		pager.setCurrentItem(1, false);
		Host.await(() -> true);
		assertEquals("Chambre contemporaine", pageName());
	}

	@Test
	public void ambianceProductsFillGridAndTapOpensSheetByEan() {
		// Page 0 of Industriel is Salon industriel, the ambiance with id 201 queried below.
		assertTrue(SHomeTest.currentPage(pager).performClick());
		SAmbianceListProducts list = (SAmbianceListProducts) follow(ambiance);
		assertEquals("Salon industriel", list.getSupportActionBar().getTitle());
		GridView grid = (GridView) list.findViewById(R.id.activity_sambiance_list_products_gridview);
		ProductGridAdapter adapter = (ProductGridAdapter) grid.getAdapter();
		// The ambiance lists three EANs; the one without a sheet (not found) is left out.
		EanAmbianceDao eans = new EanAmbianceDao(list);
		eans.open();
		assertEquals(3, eans.findByAmbiance(201).size());
		eans.close();
		// Sheets load asynchronously, so the test waits for the two found products rather than
		// reading the count once.
		Host.await(() -> adapter.getCount() == 2);

		// The grid order is not relied on: whichever of positions 0 and 1 holds the Milano EAN is
		// used.
		ProductAmbiance milano = adapter.getProduct(0).ean.equals("3760123001038") ? adapter.getProduct(0) : adapter.getProduct(1);
		// The reference comparison works because both calls return the same stored product object
		// for position 0.
		int position = adapter.getProduct(0) == milano ? 0 : 1;
		assertEquals("Canapé 2 places Milano", milano.label);
		View cell = adapter.getView(position, null, grid);
		assertEquals("Canapé 2 places Milano", ((TextView) cell.findViewById(R.id.item_product_grid_textview_label)).getText().toString());
		// Grid prices carry two decimals and a space before the euro sign.
		assertEquals("899.00 €", ((TextView) cell.findViewById(R.id.item_product_grid_textview_price)).getText().toString());

		// performItemClick returns true only when the grid has an item click listener.
		assertTrue(grid.performItemClick(cell, position, position));
		Intent next = shadowOf(list).getNextStartedActivity();
		assertEquals(SAmbianceProduct.class.getName(), next.getComponent().getClassName());
		assertEquals("3760123001038", next.getStringExtra("BUNDLE_EAN"));
	}

	@Test
	public void failedSheetFetchesAreReported() {
		// Every request whose path contains /json/EAN- answers 500, so the sheets of all three
		// EANs fail.
		StubServer.setStatus("/json/EAN-", 500);
		assertTrue(SHomeTest.currentPage(pager).performClick());
		SAmbianceListProducts list = (SAmbianceListProducts) follow(ambiance);
		Host.await(() -> "Erreur de mise à jour".equals(ShadowToast.getTextOfLatestToast()));
		// With every sheet failing, the grid stays empty after the error toast.
		assertEquals(0, ((GridView) list.findViewById(R.id.activity_sambiance_list_products_gridview)).getAdapter().getCount());
	}

	@Test
	public void closingWhileProductsLoadLeavesNoDialog() {
		assertTrue(SHomeTest.currentPage(pager).performClick());
		// The controller stops at resume instead of calling setup, so the loading dialog is taken
		// while the products are still being fetched.
		ActivityController<SAmbianceListProducts> list =
				Robolectric.buildActivity(SAmbianceListProducts.class, shadowOf(ambiance).getNextStartedActivity()).create().start().resume();
		Dialog loading = ShadowDialog.getLatestDialog();
		list.pause().stop().destroy();
		// The dialog must be hidden once the activity is destroyed, before the load completes.
		assertFalse(loading.isShowing());
	}

	private String pageName() {
		// The name is read from the page that currentPage finds on screen, not from the adapter.
		return ((TextView) SHomeTest.currentPage(pager).findViewById(R.id.item_ambiance_textview)).getText().toString();
	}

	private int icons() {
		return iconsLayout().getChildCount();
	}

	private ViewGroup iconsLayout() {
		// The dots live in the first child of the indicator view, one child per page.
		return (ViewGroup) ((ViewGroup) ambiance.findViewById(R.id.activity_sambiance_viewpagerindicator)).getChildAt(0);
	}

	/** Opens the activity the given one started last, with its intent. */
	@SuppressWarnings("unchecked")
	private static Activity follow(Activity from) {
		// The intent is the last one started by the given activity; if none was started, the
		// getComponent call below throws.
		Intent next = shadowOf(from).getNextStartedActivity();
		try {
			// The class is loaded from the component name, so one helper can follow any screen
			// without knowing its type.
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
			Activity to = Robolectric.buildActivity(type, next).setup().get();
			Host.await(() -> true);
			return to;
		} catch (ClassNotFoundException e) {
			// The checked exception becomes an AssertionError, so callers need no throws clause
			// and a missing class fails the test.
			throw new AssertionError(e);
		}
	}
}
