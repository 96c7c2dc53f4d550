/*
 * Exercises the product search screen. open() waits until all nine stored tract products are
 * listed, type() appends text to the search field, and shown() reads product names from the list
 * adapter. The tests check the filter as text is added and deleted, opening a product sheet from a
 * result, listing again while the tract request fails, and that destroying the screen mid-load
 * leaves no dialog showing.
 */
package com.dalvezo.android.app.smartphone.catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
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

import unnamed.RecordData;

@RunWith(HostRunner.class)
public class SSearchTest {

	/**
	 * The names the filter tests expect, in list order. The Lisboa name occurs twice, so "lis"
	 * matches two rows.
	 */
	private static final List<String> LI = List.of("Canapé convertible Lisboa", "Canapé convertible Lisboa",
			"Lit 140x190 Kyoto", "Lit coffre 160x200 Dublin avec éclairage");

	@Before
	public void setUp() {
		Host.startServer();
	}

	@Test
	public void storedProductsListedTypingFiltersAndTapOpensSheet() {
		SSearch search = open();
		assertEquals("Canapé droit 3 places Oslo", shown(search).get(0));
		// Lowercase "lit" matches the two names starting with "Lit" and neither Lisboa row.
		type(search, "lit");
		Host.await(() -> shown(search).size() == 2);
		assertEquals(LI.subList(2, 4), shown(search));
		ListView list = (ListView) search.findViewById(R.id.activity_ssearch_listview);
		// In the filtered list, row 1 is the Dublin bed, LI.get(3).
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
		Intent sheet = shadowOf(search).getNextStartedActivity();
		assertEquals("3760123003025", ((RecordData) sheet.getSerializableExtra("BUNDLE_PRODUCT_TRACT")).getEan());
		SProductDetail detail = Robolectric.buildActivity(SProductDetail.class, sheet).setup().get();
		Host.await(() -> LI.get(3).equals(String.valueOf(detail.getSupportActionBar().getTitle())));

		// As in SPromosTest, the tract request answers 500 and the nine rows must still appear.
		StubServer.setStatus("select_tracts", 500);
		open();
	}

	@Test
	public void filterNarrowsThenWidensAsTextIsDeleted() {
		SSearch search = open();
		EditText field = (EditText) search.findViewById(R.id.activity_ssearch_edittext);
		type(search, "lis");
		Host.await(() -> shown(search).size() == 2);
		assertEquals(LI.subList(0, 2), shown(search));
		// Deleting index 2 turns "lis" into "li". That also matches Kyoto's "Lit" and "Dublin",
		// which gives all four names of LI in order.
		field.getText().delete(2, 3);
		Host.await(() -> shown(search).size() == 4);
		assertEquals(LI, shown(search));
		// Deleting the remaining two characters empties the field and brings back all nine rows.
		field.getText().delete(0, 2);
		Host.await(() -> shown(search).size() == 9);
	}

	@Test
	public void closingWhileLoadingLeavesNoDialog() {
		ActivityController<SSearch> closed = Robolectric.buildActivity(SSearch.class).create().start().resume();
		// The newest dialog right after resume is taken as the loading dialog, and destroy must
		// leave it hidden.
		Dialog loading = ShadowDialog.getLatestDialog();
		closed.pause().stop().destroy();
		assertFalse(loading.isShowing());
	}

	/** Opens the search; every stored tract product (9 rows) is listed. */
	private static SSearch open() {
		SSearch search = Robolectric.buildActivity(SSearch.class).setup().get();
		Host.await(() -> shown(search).size() == 9);
		return search;
	}

	private static void type(SSearch search, String text) {
		EditText field = (EditText) search.findViewById(R.id.activity_ssearch_edittext);
		for (char c : text.toCharArray()) {
			// Appends one character at a time, as typed keystrokes would arrive, instead of
			// setting the whole text at once.
			field.append(String.valueOf(c));
		}
	}

	private static List<String> shown(SSearch search) {
		ListAdapter adapter = ((ListView) search.findViewById(R.id.activity_ssearch_listview)).getAdapter();
		List<String> labels = new ArrayList<>();
		// A list with no adapter yet reads as empty, and every item is cast to RecordData.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			labels.add(((RecordData) adapter.getItem(i)).getName());
		}
		return labels;
	}
}
