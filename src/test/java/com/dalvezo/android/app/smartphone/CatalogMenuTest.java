/*
 * Opens SHome through the real launch path, switches to the catalog tab and checks that each of
 * the tab's four buttons starts its screen with FLAG_ACTIVITY_CLEAR_TOP set.
 */
package com.dalvezo.android.app.smartphone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dalvezo.android.R;
import com.dalvezo.android.app.smartphone.catalog.SCatalog;
import com.dalvezo.android.app.smartphone.catalog.SProduct;
import com.dalvezo.android.app.smartphone.catalog.SPromos;
import com.dalvezo.android.app.smartphone.catalog.SSearch;
import com.dalvezo.android.host.Host;
import com.dalvezo.android.host.HostRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(HostRunner.class)
public class CatalogMenuTest {

	@Test
	public void catalogTabButtonsOpenCatalogCategoriesPromotionsAndSearch() {
		SHome home = SHomeTest.openHome();
		home.findViewById(R.id.activity_shome_relativelayout_tabbar_catalog).performClick();
		// The buttons exist only once the catalog tab's views are attached, so the test waits for
		// the first button before clicking anything.
		Host.await(() -> home.findViewById(R.id.main_catalog_button_catalog) != null);

		// buttons and screens are parallel arrays: index i pairs a button with the activity it
		// must start.
		int[] buttons = { R.id.main_catalog_button_catalog, R.id.main_catalog_button_products,
				R.id.main_catalog_button_promos, R.id.main_catalog_button_search };
		Class<?>[] screens = { SCatalog.class, SProduct.class, SPromos.class, SSearch.class };
		for (int i = 0; i < buttons.length; i++) {
			home.findViewById(buttons[i]).performClick();
			Intent started = shadowOf(home).getNextStartedActivity();
			assertEquals(screens[i].getName(), started.getComponent().getClassName());
			// Masking with the flag checks only CLEAR_TOP, so other flags on the intent do not
			// fail the test.
			assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}
	}
}
