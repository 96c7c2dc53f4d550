/*
 * Tests the scan tab. setUp launches the app through the splash screen into SHome and opens the
 * scan tab, and scan() taps its button to start ScanActivity. Results are pushed with
 * ScannerSession.deliver, and the tests read its return value as whether the session took the
 * result. Each test checks what a result opens: a product sheet for an EAN, a WebViewActivity for
 * a web address, or a drawer listing a recognised page's products. The drawer test also follows
 * the session staying paused while the drawer is open and taking results again once it closes.
 */
package com.dalvezo.android.app.smartphone.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvezo.android.R;
import com.dalvezo.android.app.Splashscreen;
import com.dalvezo.android.app.smartphone.SHome;
import com.dalvezo.android.app.smartphone.product.SProductDetail;
import com.dalvezo.android.host.Host;
import com.dalvezo.android.host.HostRunner;
import com.moodstocks.android.Result;
import com.moodstocks.android.ScannerSession;

import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(HostRunner.class)
public class ScanTest {

	/**
	 * OSLO serves both as a scanned EAN and as the first product of the recognised page.
	 */
	private static final String OSLO = "3760123001014";
	private static final String NORDIK = "3760123002011";

	private SHome home;

	/** Launches as the app does: the splash stores the styles and opens SHome, then the scan tab. */
	@Before
	public void openScanTab() {
		Host.startServer();
		Activity splash = Robolectric.buildActivity(Splashscreen.class).setup().get();
		Host.await(() -> splash.isFinishing());
		// SHome is built from the intent the splash started, so it gets whatever extras the splash
		// passed.
		home = Robolectric.buildActivity(SHome.class, shadowOf(splash).getNextStartedActivity()).setup().get();
		home.findViewById(R.id.activity_shome_relativelayout_tabbar_scan).performClick();
		// The scan fragment appears after the tab click, so the wait makes sure its button exists
		// before any test taps it.
		Host.await(() -> home.findViewById(R.id.fragment_shome_scan_button) != null);
	}

	/** Taps the scan button and opens the ScanActivity it starts. */
	private ActivityController<ScanActivity> scan() {
		home.findViewById(R.id.fragment_shome_scan_button).performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		// Fails early if the button starts anything other than ScanActivity.
		assertEquals(ScanActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(ScanActivity.class, next).setup();
	}

	private static Intent started(Activity activity, Class<?> screen) {
		// Each call takes the next started intent, so calls must follow the order in which
		// activities were started.
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return next;
	}

	@Test
	public void offlineButtonToastsInsteadOfScanning() {
		// A null active network makes the device look offline before the button is tapped.
		shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

		home.findViewById(R.id.fragment_shome_scan_button).performClick();

		// No activity is started, and the toast appears instead.
		assertNull(shadowOf(home).getNextStartedActivity());
		assertEquals("Désolé, vous devez être connecté à internet.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void barcodeOpensProductSheetOfThatEan() {
		ScanActivity scan = scan().get();

		// A result of type 2 with the EAN as its value is taken, and the sheet receives that EAN
		// under BUNDLE_EAN.
		assertTrue(ScannerSession.deliver(new Result(2, OSLO)));

		assertEquals(OSLO, started(scan, SProductDetail.class).getStringExtra("BUNDLE_EAN"));
	}

	@Test
	public void webAddressOpensWebPageWithErrorText() {
		ScanActivity scan = scan().get();
		String url = "http://data.example/visio/" + OSLO + ".html";

		assertTrue(ScannerSession.deliver(new Result(4, url)));

		WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, started(scan, WebViewActivity.class)).setup().get();
		WebView web = (WebView) page.findViewById(R.id.webpage_webview);
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		// Triggers a load failure through the page's own WebViewClient, with -2 and the
		// description passed as they stand.
		shadowOf(web).getWebViewClient().onReceivedError(web, -2, "net::ERR_NAME_NOT_RESOLVED", url);
		assertEquals("Une erreur s'est produite lors du chargement de la page.",
				((TextView) page.findViewById(R.id.webpage_textview)).getText().toString());
		// The failed page is hidden and the error text is shown in its place.
		assertEquals(View.INVISIBLE, web.getVisibility());
	}

	@Test
	public void recognisedPageListsItsProductsInDrawer() {
		ActivityController<ScanActivity> controller = scan();
		ScanActivity scan = controller.get();
		// A value that is not Base64 lists nothing.
		assertTrue(ScannerSession.deliver(new Result(Integer.MIN_VALUE, "page 5")));
		assertEquals(View.GONE, scan.findViewById(R.id.content).getVisibility());
		// JSON with the page number under pg and one seven-field row per product, each starting
		// with its EAN.
		String page = "{\"pg\":12,\"prod\":[[\"" + OSLO + "\",\"\",\"100101\",499,true,true,\"\"],"
				+ "[\"" + NORDIK + "\",\"\",\"100201\",129,true,true,\"\"]]}";

		assertTrue(ScannerSession.deliver(new Result(Integer.MIN_VALUE,
				Base64.encodeToString(page.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP))));

		ListView list = (ListView) scan.findViewById(R.id.content);
		assertEquals(View.VISIBLE, list.getVisibility());
		// The header comes from pg: 12 becomes "Page n°12".
		assertEquals("Page n°12", ((TextView) scan.findViewById(R.id.moodtock_tv_pageNumber)).getText().toString());
		// Each row is completed by its sheet from the server: title and image.
		Host.await(() -> list.getChildCount() == 2
				&& image(list, 0).getDrawable() != null && image(list, 1).getDrawable() != null);
		// Row 1's title view shows the NORDIK EAN.
		assertEquals(NORDIK, ((TextView) list.getChildAt(1).findViewById(R.id.scanned_product_row_textview_title)).getText().toString());
		// The session stays paused while the drawer is open.
		assertFalse(ScannerSession.deliver(new Result(2, OSLO)));

		// Tapping row 1 opens the sheet for that row's EAN.
		list.performItemClick(list.getChildAt(1), 1, 0);
		assertEquals(NORDIK, started(scan, SProductDetail.class).getStringExtra("BUNDLE_EAN"));
		// Back from the sheet, the drawer is still open and the session stays paused.
		controller.pause().resume();
		assertFalse(ScannerSession.deliver(new Result(2, OSLO)));

		// The handle closes the drawer, and only then does deliver return true again.
		scan.findViewById(R.id.handle).performClick();
		assertEquals(View.GONE, list.getVisibility());
		assertTrue(ScannerSession.deliver(new Result(2, OSLO)));
	}

	private static ImageView image(ListView list, int row) {
		return (ImageView) list.getChildAt(row).findViewById(R.id.scanned_product_row_imageview);
	}
}
