/*
 * Fills the cart by opening product sheets by EAN and tapping add, then checks the cart tab of
 * SHome: its rows, its bill and eco totals, and row removal. The checkout button opens
 * CartWebView, which is checked for the order URL it loads and for the dialogs its result pages
 * raise. Because CartWebView's WebView does not load pages, the tests call its WebViewClient
 * directly with the result URLs. launch() runs Splashscreen first, so each test starts with the
 * styles stored and the cart cleared.
 */
package com.dalvezo.android.app.smartphone.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvezo.android.R;
import com.dalvezo.android.app.Splashscreen;
import com.dalvezo.android.app.smartphone.SHome;
import com.dalvezo.android.app.smartphone.product.SProductDetail;
import com.dalvezo.android.host.Host;
import com.dalvezo.android.host.HostRunner;

import java.net.URLEncoder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** J15: the cart tab of SHome, checkout in CartWebView and its result pages. */
@RunWith(HostRunner.class)
public class CartTest {

	/**
	 * OSLO and DUBLIN are the EANs of the two products added in these tests; their labels and
	 * prices appear in the assertions below.
	 */
	private static final String OSLO = "3760123001014";
	private static final String DUBLIN = "3760123003025";
	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		Host.startServer();
	}

	/** Opens the sheet of an EAN and taps its add-to-cart button. */
	private void addFromSheet(String ean, int taps) {
		// The sheet is opened straight from an intent carrying BUNDLE_EAN, without going through
		// the catalog screens.
		Intent intent = new Intent(app, SProductDetail.class).putExtra("BUNDLE_EAN", ean);
		SProductDetail sheet = Robolectric.buildActivity(SProductDetail.class, intent).setup().get();
		// A non-empty price text means the sheet has loaded, so the add button is not tapped on an
		// empty sheet.
		Host.await(() -> ((TextView) sheet.findViewById(R.id.activity_sproduct_detail_textview_price)).length() > 0);
		// Each tap adds one unit: two taps on OSLO show as "Quantité : 2".
		for (int i = 0; i < taps; i++) {
			sheet.findViewById(R.id.activity_sproduct_detail_button_addcart).performClick();
		}
	}

	/** Launches the app as the launcher does (it empties the cart and stores the styles) up to SHome. */
	private static SHome launch() {
		Splashscreen splash = Robolectric.buildActivity(Splashscreen.class).setup().get();
		Host.await(splash::isFinishing);
		return Robolectric.buildActivity(SHome.class, shadowOf(splash).getNextStartedActivity()).setup().get();
	}

	private static void cartTab(SHome home) {
		home.findViewById(R.id.activity_shome_relativelayout_tabbar_cart).performClick();
		// Running the queued main-looper tasks lets the tab switch finish before the cart views
		// are read.
		ShadowLooper.idleMainLooper();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static View row(SHome home, int position) {
		ListView list = (ListView) home.findViewById(R.id.fragment_shome_cart_listview);
		// A fresh row view is built from the adapter, so its remove button acts on the adapter's
		// current data.
		return list.getAdapter().getView(position, null, list);
	}

	/**
	 * The eco-mobilier label has two spaces before its colon; the texts must match character for
	 * character.
	 */
	private static void assertTotals(SHome home, String bill, String ecoPart, String ecoMob) {
		View root = home.getWindow().getDecorView();
		assertEquals(bill, text(root, R.id.fragment_shome_cart_textview_bill));
		assertEquals("Dont total éco-participation : " + ecoPart, text(root, R.id.fragment_shome_cart_textview_eco_part));
		assertEquals("Dont total éco-mobilier  : " + ecoMob, text(root, R.id.fragment_shome_cart_textview_eco_mob));
	}

	private static CartWebView checkoutPage(SHome home) {
		cartTab(home);
		home.findViewById(R.id.fragment_shome_cart_button).performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		// The checkout button must start CartWebView, which is then built with that same intent.
		assertEquals(CartWebView.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(CartWebView.class, next).setup().get();
	}

	@Test
	public void cartShowsRowsAndTotalsAndRemovesRows() {
		SHome home = launch();
		addFromSheet(DUBLIN, 1);
		addFromSheet(OSLO, 2);
		cartTab(home);

		ListView list = (ListView) home.findViewById(R.id.fragment_shome_cart_listview);
		assertEquals(2, list.getAdapter().getCount());
		// Position 1 holds Oslo, although Oslo was added after Dublin.
		View oslo = row(home, 1);
		assertEquals("Canapé droit 3 places Oslo", text(oslo, R.id.item_cart_textview_label));
		assertEquals("Quantité : 2", text(oslo, R.id.item_cart_textview_count));
		assertEquals("499.00€", text(oslo, R.id.item_cart_textview_price));
		// The bill is 449 × 1 + 499 × 2 = 1447.00€; eco-mobilier falls from 26.00€ to 8.00€ once
		// Oslo is removed below, so Oslo's two units account for 18.00€.
		assertTotals(home, "1447.00€", "0.50€", "26.00€");

		oslo.findViewById(R.id.item_cart_imagebutton_remove).performClick();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Lit coffre 160x200 Dublin avec éclairage", text(row(home, 0), R.id.item_cart_textview_label));
		assertTotals(home, "449.00€", "0.50€", "8.00€");

		row(home, 0).findViewById(R.id.item_cart_imagebutton_remove).performClick();
		assertEquals(0, list.getAdapter().getCount());
		// With no rows, every total shows 0.00€.
		assertTotals(home, "0.00€", "0.00€", "0.00€");
		home.findViewById(R.id.fragment_shome_cart_button).performClick();
		// The checkout button starts nothing when the cart is empty.
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void checkoutLoadsOrderPageWithCartOrClosesWhenEmpty() throws Exception {
		CartWebView empty = Robolectric.buildActivity(CartWebView.class).setup().get();
		// A CartWebView built with no cart in place finishes at once.
		assertTrue(empty.isFinishing());

		// Store id 101 becomes the "Magasin" field of the cart JSON.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("SHARED_PREFERENCES_STORE_ID", 101)
				.putString("SHARED_PREFERENCES_STORE_NAME", "Meubles Lyon Confluence").commit();
		SHome home = launch();
		addFromSheet(DUBLIN, 1);
		addFromSheet(OSLO, 2);
		CartWebView page = checkoutPage(home);

		assertFalse(page.isFinishing());
		// Each product is [id, quantity, unit price]: Dublin 100302 × 1 at 449 and Oslo 100101 × 2
		// at 499, listed in the order they were added.
		String cart = "{\"Magasin\":101,\"Produits\":[[100302,1,449],[100101,2,499]]}";
		// The JSON is URL-encoded as UTF-8 and passed as the panier parameter of the order check
		// page.
		assertEquals("https://www.store.example/commande/mobile/VerifPanier.php?panier=" + URLEncoder.encode(cart, "UTF-8"),
				shadowOf((WebView) page.findViewById(R.id.cart_webview_webview)).getLastLoadedUrl());
	}

	@Test
	public void resultPagesShowTheirDialogAndClose() {
		SHome home = launch();
		addFromSheet(OSLO, 1);
		// Each pair links the page name in the result URL to the title of the dialog it must
		// raise.
		String[][] pages = {{"succes", "Confirmation"}, {"echec", "Echec"}, {"annulation", "Annulation"}};
		for (String[] p : pages) {
			CartWebView page = checkoutPage(home);
			WebView webView = (WebView) page.findViewById(R.id.cart_webview_webview);
			WebViewClient client = shadowOf(webView).getWebViewClient();
			client.onPageFinished(webView, "https://www.store.example/commande/mobile/" + p[0] + ".php");
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(p[1], shadowOf(dialog).getTitle().toString());
			// The page stays open until the dialog's positive button is pressed.
			assertFalse(page.isFinishing());
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			ShadowLooper.idleMainLooper();
			// The page name is the assertion message, so a failure names the result page that did
			// not close.
			assertTrue(p[0], page.isFinishing());
		}

		CartWebView page = checkoutPage(home);
		WebView webView = (WebView) page.findViewById(R.id.cart_webview_webview);
		// The produits parameter lists the ids of the failed items; 100101 is Oslo.
		shadowOf(webView).getWebViewClient().onPageFinished(webView, "https://www.store.example/commande/mobile/erreur.php?produits=[100101]");
		// the failed items are listed; Ok closes
		AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
		// Each failed item's label is appended on its own line after "- ".
		assertTrue(shadowOf(error).getMessage().toString().endsWith("\n- Canapé droit 3 places Oslo"));
		assertFalse(page.isFinishing());
		error.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(page.isFinishing());
	}
}
