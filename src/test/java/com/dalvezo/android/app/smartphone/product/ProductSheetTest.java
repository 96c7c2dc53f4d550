/*
 * Checks the two product sheet screens, SProductDetail and SAmbianceProduct, against the stub
 * server. Each test opens a sheet by EAN or by record, waits for the price or for the screen to
 * finish, and then reads views, dialogs, started intents, toasts and the cart table. The helpers
 * wrap view lookup, the info dialog rows, the viewer WebView URL, the saved store preferences and
 * a CartDao read. Some tests call onProductLoaded directly with a hand-built TextBlock, to feed
 * the screen a sheet with missing fields. Within one test, the chosen store carries across screens
 * through shared preferences and cart rows through the database.
 */
package com.dalvezo.android.app.smartphone.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.dalvezo.android.R;
import com.dalvezo.android.app.smartphone.ambiance.SAmbianceProduct;
import com.dalvezo.android.app.smartphone.ambiance.SAmbianceWebView;
import com.dalvezo.android.app.smartphone.store.SStore;
import com.dalvezo.android.host.Host;
import com.dalvezo.android.host.HostRunner;
import com.dalvezo.android.stub.StubServer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.CartDao;
import unnamed.Place;
import unnamed.ProductLoadListener;
import unnamed.RecordData;
import unnamed.TextBlock;
import unnamed.TextPair;

/** J6 product sheet, J7 stock in the chosen store, J8 add to cart, on both sheet screens. */
@RunWith(HostRunner.class)
public class ProductSheetTest {

	/**
	 * EANs loaded from the stub server. The cart rows for Oslo and Dublin carry the product ids
	 * 100101 and 100302.
	 */
	private static final String OSLO = "3760123001014";
	private static final String BERGEN = "3760123001021";
	private static final String DUBLIN = "3760123003025";
	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		Host.startServer();
	}

	/**
	 * Sets the screen class on the intent, so callers pass only extras. The wait ends when the
	 * price is filled or when the sheet is finishing, as it does for an unknown EAN, and the ||
	 * skips reading the price once the sheet finishes.
	 */
	private <T extends Activity> ActivityController<T> open(Class<T> screen, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(screen, intent.setClass(app, screen)).setup();
		T activity = controller.get();
		Host.await(() -> activity.isFinishing() || text(activity, R.id.activity_sproduct_detail_textview_price).length() > 0);
		return controller;
	}

	/**
	 * Throws if the id is absent from the layout.
	 */
	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	/**
	 * Clicks the info button on each call, then reads the newest dialog. Rows of view type 1 are
	 * section headers, written as "#title"; other rows are written as key=value, e.g.
	 * "#Dimensions" followed by "Largeur=170 cm".
	 */
	private static List<String> infoRows(Activity sheet) {
		click(sheet, R.id.activity_sproduct_detail_imagebutton_info);
		ListAdapter adapter = ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.alertdialog_product_info_listview)).getAdapter();
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++) {
			TextPair row = (TextPair) adapter.getItem(i);
			rows.add(adapter.getItemViewType(i) == 1 ? "#" + row.first : row.first + "=" + row.second);
		}
		return rows;
	}

	private static String loadedUrl(Dialog dialog) {
		return shadowOf((WebView) dialog.findViewById(R.id.alertdialog_webview)).getLastLoadedUrl();
	}

	/**
	 * commit() writes synchronously, so the sheet sees the new store on its next resume.
	 */
	private void saveStore(int id, String name) {
		PreferenceManager.getDefaultSharedPreferences(app).edit()
				.putInt("SHARED_PREFERENCES_STORE_ID", id).putString("SHARED_PREFERENCES_STORE_NAME", name).commit();
	}

	/**
	 * Opens and closes its own DAO around findAll, so it can be called between clicks without
	 * holding the database open.
	 */
	private List<Place> cart() {
		CartDao dao = new CartDao(app);
		dao.open();
		List<Place> rows = dao.findAll();
		dao.close();
		return rows;
	}

	/**
	 * Opens Dublin on the detail screen with a record extra and Bergen on the ambiance screen with
	 * a bare EAN, the two ways a sheet is reached.
	 */
	@Test
	@Config(qualifiers = "w360dp-h640dp")
	public void sheetsShowFieldsInfoShareAndViewers() {
		RecordData record = new RecordData();
		record.setEan(DUBLIN);
		SProductDetail detail = open(SProductDetail.class, new Intent().putExtra("BUNDLE_PRODUCT_TRACT", record)).get();

		assertEquals("Lit coffre 160x200 Dublin avec éclairage", detail.getSupportActionBar().getTitle());
		// The price has a space before the euro sign; the struck-out former price has none.
		assertEquals("449.00 €", text(detail, R.id.activity_sproduct_detail_textview_price));
		TextView strike = (TextView) detail.findViewById(R.id.activity_sproduct_detail_textview_price_strike);
		assertEquals("499.00€", strike.getText().toString());
		assertTrue((strike.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
		assertEquals("dont éco part : 0.50€", text(detail, R.id.activity_sproduct_detail_textview_taxt));
		ImageView image = (ImageView) detail.findViewById(R.id.activity_sproduct_detail_imageview_imageproduct);
		Host.await(() -> image.getDrawable() != null);
		String info = String.join("|", infoRows(detail));
		// Each header is followed by its rows. A total of 8 leaves room for only these two headers
		// and their six pairs.
		assertTrue(info, info.contains("#Caractéristiques|Rayon=Lits|Couleur=Gris|Matière=Tissu"));
		assertTrue(info, info.contains("#Dimensions|Largeur=170 cm|Hauteur=105 cm|Profondeur=215 cm"));
		assertEquals(info, 8, info.split("\\|").length);

		// Share goes through a chooser that wraps an ACTION_SEND text ending with the product name
		// and its share page.
		click(detail, R.id.activity_sproduct_detail_imagebutton_share);
		Intent chooser = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("Lit coffre 160x200 Dublin avec éclairage http://www.shop.example/produits/100302/share.html"));
		// On the detail screen both viewers open a dialog whose WebView loads a URL built from the
		// EAN.
		click(detail, R.id.activity_sproduct_detail_imagebutton_visionneuse);
		assertEquals("http://data.example/visio/" + DUBLIN + ".html", loadedUrl(ShadowDialog.getLatestDialog()));
		click(detail, R.id.activity_sproduct_detail_imagebutton_360);
		assertEquals("http://data.example/visio360/" + DUBLIN + ".html", loadedUrl(ShadowDialog.getLatestDialog()));

		SAmbianceProduct ambiance = open(SAmbianceProduct.class, new Intent().putExtra("BUNDLE_EAN", BERGEN)).get();
		assertEquals("Canapé d'angle Bergen", ambiance.getSupportActionBar().getTitle());
		// Upright at 360 dp, the four buttons share their row, the 360 one whole at its right end.
		View button360 = ambiance.findViewById(R.id.activity_sproduct_detail_imagebutton_360);
		// Equal widths, and the 360 button's right edge at its parent's width, mean the row fits
		// unclipped at the screen size set by @Config.
		assertEquals(ambiance.findViewById(R.id.activity_sproduct_detail_imagebutton_share).getWidth(), button360.getWidth());
		assertEquals(((View) button360.getParent()).getWidth(), button360.getRight());
		assertEquals("799.00 €", text(ambiance, R.id.activity_sproduct_detail_textview_price));
		// Bergen has no former price, so the strike view is hidden rather than shown empty.
		assertEquals(View.GONE, ambiance.findViewById(R.id.activity_sproduct_detail_textview_price_strike).getVisibility());
		assertEquals("dont éco mobilier : 14.00€", text(ambiance, R.id.activity_sproduct_detail_textview_taxt));
		assertTrue(String.join("|", infoRows(ambiance)).contains("#Caractéristiques|Rayon=Canapés|Couleur=Bleu|Matière=Tissu"));
		click(ambiance, R.id.activity_sproduct_detail_imagebutton_share);
		Intent shared = shadowOf(ambiance).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).endsWith("/produits/100102/share.html"));
		// On the ambiance screen the viewers start activities instead of dialogs. The 360 viewer
		// gets its URL as an extra, and the other opens SAmbianceWebView, which loads the same
		// EAN-based URL.
		click(ambiance, R.id.activity_sproduct_detail_imagebutton_360);
		Intent viewer360 = shadowOf(ambiance).getNextStartedActivity();
		assertEquals("http://data.example/visio360/" + BERGEN + ".html", viewer360.getStringExtra("BUNDLE_PRODUCT_VIEWER_URL"));
		click(ambiance, R.id.activity_sproduct_detail_imagebutton_visionneuse);
		Intent viewer = shadowOf(ambiance).getNextStartedActivity();
		assertEquals(SAmbianceWebView.class.getName(), viewer.getComponent().getClassName());
		SAmbianceWebView page = Robolectric.buildActivity(SAmbianceWebView.class, viewer).setup().get();
		assertEquals("http://data.example/visio/" + BERGEN + ".html",
				shadowOf((WebView) page.findViewById(R.id.activity_sambiance_webview)).getLastLoadedUrl());
	}

	@Test
	public void unknownEanToastsAndCloses() {
		// Both screens must close with the same toast. Resetting before each screen keeps the
		// first toast from passing the second check.
		for (Class<? extends SherlockActivity> screen : List.of(SProductDetail.class, SAmbianceProduct.class)) {
			ShadowToast.reset();
			// open() returns here through its isFinishing branch, because no price is ever shown.
			Activity sheet = open(screen, new Intent().putExtra("BUNDLE_EAN", "3760123009997")).get();
			assertTrue(sheet.isFinishing());
			assertEquals("Désolé, ce produit n'est pas disponible.", ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void stockFollowsChosenStoreOrPromptsForOne() {
		ActivityController<SProductDetail> controller = open(SProductDetail.class, new Intent().putExtra("BUNDLE_EAN", OSLO));
		SProductDetail detail = controller.get();
		// With no store saved, the select row shows and the stock row is hidden. Tapping the
		// select row starts the store picker.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.activity_sproduct_detail_linearlayout_select).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.activity_sproduct_detail_linearlayout_stock).getVisibility());
		click(detail, R.id.activity_sproduct_detail_linearlayout_select);
		assertEquals(SStore.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

		TextView stock = (TextView) detail.findViewById(R.id.activity_sproduct_detail_textview_stock);
		// Each case is store id, stock text and text colour. The second case repeats store 101
		// with the stock request failing once, and must show INDISPONIBLE in red instead of
		// keeping the earlier text.
		String[][] cases = {{"101", "EN STOCK À LYON", "#8cf208"}, {"101", "INDISPONIBLE", "red"},
				{"104", "PLUS QUE 1 EN STOCK", "#8cf208"}, {"102", "DISPONIBLE SOUS 15 JOURS", "#ffaa00"}};
		for (String[] c : cases) {
			if (c[1].equals("INDISPONIBLE")) {
				StubServer.failNext("stockProduit", 500);
			}
			saveStore(Integer.parseInt(c[0]), "Magasin " + c[0]);
			// Pausing and resuming makes the sheet pick up the newly saved store and fetch its
			// stock again.
			controller.pause().resume();
			Host.await(() -> stock.getText().toString().equals(c[1]));
			assertEquals(Color.parseColor(c[2]), stock.getCurrentTextColor());
			assertEquals("Magasin " + c[0], text(detail, R.id.activity_sproduct_detail_textview_store));
			assertEquals(View.GONE, detail.findViewById(R.id.activity_sproduct_detail_linearlayout_select).getVisibility());
		}

		// The preference still holds store 102 from the last case, so the ambiance sheet shows
		// that store's stock without setting it again.
		SAmbianceProduct ambiance = open(SAmbianceProduct.class, new Intent().putExtra("BUNDLE_EAN", OSLO)).get();
		TextView ambianceStock = (TextView) ambiance.findViewById(R.id.activity_sproduct_detail_textview_stock);
		Host.await(() -> ambianceStock.getText().toString().equals("DISPONIBLE SOUS 15 JOURS"));
		assertEquals(Color.parseColor("#ffaa00"), ambianceStock.getCurrentTextColor());
	}

	@Test
	public void addToCartInsertsThenCounts() {
		SProductDetail detail = open(SProductDetail.class, new Intent().putExtra("BUNDLE_EAN", DUBLIN)).get();
		// The first add inserts a row and shows the toast. Adding the same product again counts up
		// instead of adding a row.
		click(detail, R.id.activity_sproduct_detail_button_addcart);
		assertEquals("Le produit a été ajouté à votre panier.", ShadowToast.getTextOfLatestToast());
		click(detail, R.id.activity_sproduct_detail_button_addcart);
		SAmbianceProduct ambiance = open(SAmbianceProduct.class, new Intent().putExtra("BUNDLE_EAN", OSLO)).get();
		click(ambiance, R.id.activity_sproduct_detail_button_addcart);
		click(ambiance, R.id.activity_sproduct_detail_button_addcart);
		click(ambiance, R.id.activity_sproduct_detail_button_addcart);

		// Five taps on two products give two rows, looked up by product id.
		List<Place> cart = cart();
		assertEquals(2, cart.size());
		HashMap<Integer, Place> byId = new HashMap<>();
		for (Place row : cart) {
			byId.put(row.id, row);
		}
		Place dublin = byId.get(100302);
		assertEquals("Lit coffre 160x200 Dublin avec éclairage", dublin.name);
		// The row reuses Place's fields: address holds the image URL, latitude the 449.00 price,
		// longitude the 0.50 eco amount, and status the tap count, 2 here and 3 for Oslo's three
		// taps.
		assertEquals("http://data.example/img/lit-dublin.png", dublin.address);
		assertEquals(449.0, dublin.latitude, 0);
		assertEquals(0.5, dublin.longitude, 0);
		assertEquals(8.0, dublin.altitude, 0);
		assertEquals(2, dublin.status);
		assertEquals(3, byId.get(100101).status);
		assertEquals(9.0, byId.get(100101).altitude, 0);
	}

	@Test
	public void incompleteProductIsNotAdded() {
		// No sheet of the stand-in lacks a field; a sheet without Libelle reaches the screen as
		// ProductLoadTask would hand it over: id, price and image set, no title.
		SProductDetail detail = open(SProductDetail.class, new Intent().putExtra("BUNDLE_EAN", OSLO)).get();
		// The same block is reused: on the detail sheet it has no title, and before the ambiance
		// sheet the title is set and the id emptied.
		TextBlock noTitle = new TextBlock();
		noTitle.setText1("100101");
		noTitle.setText4("499.00");
		noTitle.setText6("http://data.example/img/canape-oslo.png");
		// Passing the block straight to onProductLoaded replaces the sheet loaded from the server,
		// as if the load had returned it.
		detail.onProductLoaded(0, noTitle, new HashMap<>());
		click(detail, R.id.activity_sproduct_detail_button_addcart);
		assertEquals("Désolé, impossible d'ajouter ce produit à votre panier.", ShadowToast.getTextOfLatestToast());
		// Without an id, on the ambiance sheet.
		SAmbianceProduct ambiance = open(SAmbianceProduct.class, new Intent().putExtra("BUNDLE_EAN", OSLO)).get();
		noTitle.setText1("");
		noTitle.setText3("Canapé droit 3 places Oslo");
		ambiance.onProductLoaded(0, noTitle, new HashMap<>());
		// Reset so that the assertion below can only pass on a toast from this click.
		ShadowToast.reset();
		click(ambiance, R.id.activity_sproduct_detail_button_addcart);
		assertEquals("Désolé, impossible d'ajouter ce produit à votre panier.", ShadowToast.getTextOfLatestToast());
		// Neither incomplete sheet may have left a cart row.
		assertTrue(cart().isEmpty());
	}

	@Test
	public void productWithoutEcoAmountsIsAddedWithNone() {
		// A sheet with no ecoTaxe and an empty ecoMobilier, as ProductLoadTask would hand it over.
		TextBlock block = new TextBlock();
		block.setText3("Canapé droit 3 places Oslo");
		block.setText4("499.00");
		block.setText6("http://data.example/img/canape-oslo.png");
		block.setText10("");
		for (Class<? extends SherlockActivity> screen : List.of(SProductDetail.class, SAmbianceProduct.class)) {
			Activity sheet = open(screen, new Intent().putExtra("BUNDLE_EAN", OSLO)).get();
			// A different id per screen, so the two adds make two rows instead of one row counted
			// twice.
			block.setText1(screen == SProductDetail.class ? "100101" : "100102");
			((ProductLoadListener) sheet).onProductLoaded(0, block, new HashMap<>());
			click(sheet, R.id.activity_sproduct_detail_button_addcart);
			assertEquals("Le produit a été ajouté à votre panier.", ShadowToast.getTextOfLatestToast());
		}
		assertEquals(2, cart().size());
		for (Place row : cart()) {
			// With no eco amounts, longitude and altitude must add up to zero on each row.
			assertEquals(0.0, row.longitude + row.altitude, 0);
		}
	}
}
