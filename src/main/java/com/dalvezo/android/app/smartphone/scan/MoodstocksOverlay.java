/*
 * Shows scan results from the Moodstocks scanner over the camera view and routes each one by its
 * type. An image result carries a Base64 JSON page whose products fill the drawer's list, and each
 * row is later filled in by its own ProductLoadTask. A barcode result opens the product detail
 * screen, and a web-address result opens WebViewActivity. initialize must run after the layout's
 * children are inflated and before any result arrives, since it binds the drawer, list, label and
 * activity used later. Scanning is paused while the product drawer is open, then resumed and the
 * touch view made clickable again when it closes.
 */
package com.dalvezo.android.app.smartphone.scan;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvezo.android.R;
import com.dalvezo.android.app.smartphone.product.SProductDetail;
import com.dalvezo.android.widget.SlidingDrawer;
import com.moodstocks.android.MoodstocksError;
import com.moodstocks.android.Result;
import com.moodstocks.android.Scanner;
import com.moodstocks.android.ScannerSession;
import com.moodstocks.android.Sync.Listener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DrawerCloseListener;
import unnamed.DrawerOpenListener;
import unnamed.JsonRow;
import unnamed.ProductLoadListener;
import unnamed.ProductLoadTask;
import unnamed.ScannedProductAdapter;
import unnamed.TextBlock;
import unnamed.TextPair;

@TargetApi(Build.VERSION_CODES.CUPCAKE)
public class MoodstocksOverlay extends RelativeLayout implements Listener, DrawerCloseListener, DrawerOpenListener {
	private String scanCodeText = "";
	private String scanTypeText = "";
	private String scanSourceText = "";
	private String scanExtraText = "";

	// Scanner sliding drawer
	private SlidingDrawer drawer = null;
	ListView listView;
	TextView pageNumberText;

	// Moodstocks SDK.
	private ScannerSession scannerSession = null;
	/**
	 * Fetched once in the constructor; it stays null if Scanner.get throws, because the error is
	 * only logged.
	 */
	private Scanner scanner = null;

	/**
	 * Rows of the last recognised page, in the order of its "prod" array; cleared at each new
	 * image result.
	 */
	public ArrayList<JsonRow> products = new ArrayList<JsonRow>();

	private Context context;
	public LayoutInflater inflater;

	Activity activity;

	public MoodstocksOverlay(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		try {
			this.scanner = Scanner.get();
		} catch (MoodstocksError e) {
			e.log();
		}
	}

	public static void readDecoderSettings(Bundle extras) {
		if (extras.containsKey("decode_ean_8") && extras.containsKey("decode_ean_13")) {
			extras.getBoolean("decode_ean_8");
			extras.getBoolean("decode_ean_13");
		}
		if (extras.containsKey("decode_qrcode")) {
			extras.getBoolean("decode_qrcode");
		}
		if (extras.containsKey("decode_datamatrix")) {
			extras.getBoolean("decode_datamatrix");
		}
	}

	/** The context the overlay was built with, for the adapter's image loads. */
	public static Context contextOf(MoodstocksOverlay overlay) {
		return overlay.context;
	}

	public final SlidingDrawer getDrawer() {
		return this.drawer;
	}

	/**
	 * Finds the drawer, list and page label by id, registers as drawer and sync listener, and
	 * starts the scan animation. Clicking a list row opens the detail screen for that row's EAN,
	 * with the same fade transition as a barcode scan.
	 */
	public final void initialize(Activity activity) {
		this.activity = activity;
		this.drawer = (SlidingDrawer) findViewById(R.id.drawer);
		this.drawer.setOnDrawerCloseListener(this);
		this.drawer.setOnDrawerOpenListener(this);
		this.startScanAnimation();

		this.scanner.addExtraSyncListener(this);

		this.listView = (ListView) findViewById(R.id.content);
		pageNumberText = (TextView) findViewById(R.id.moodtock_tv_pageNumber);

		inflater = LayoutInflater.from(activity);
		this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (products.size() >= position) {
					JsonRow row = products.get(position);
					Intent intent = new Intent(context, SProductDetail.class);
					intent.putExtra("BUNDLE_EAN", row.ean);
					context.startActivity(intent);
					MoodstocksOverlay.this.activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
				}

			}
		});

	}

	/** The scanner outlives the screen: the overlay leaves its listeners with its window. */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		this.scanner.removeExtraSyncListener(this);
	}

	private void startScanAnimation() {
		ImageView scanAnim = (ImageView) findViewById(com.dalvezo.android.R.id.moodstocks_overlay_scan_imageview_anim);
		AnimationDrawable scanAnimDraw = (AnimationDrawable) scanAnim.getBackground();
		scanAnimDraw.start();
	}

	public final void onScanResult(ScannerSession session, Result result) {
		// Stored before the null check so loadProducts can pause, and onDrawerClose resume, the
		// session that delivered the latest result.
		this.scannerSession = session;

		if (result == null) {
			return;
		}

		// Open the page matching the result type
		findViewById(R.id.touch).setClickable(false);
		// Types other than the three handled cases are ignored.
		switch (result.getType()) {
		case Integer.MIN_VALUE: {
			// Recognised image: the value lists the products of a page
			loadProducts(result.getValue());
			break;
		}
		case 2: {
			// Barcode: the value is a product EAN
			String value = result.getValue();
			Intent intent = new Intent(context, SProductDetail.class);
			intent.putExtra("BUNDLE_EAN", value);
			context.startActivity(intent);
			activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			break;
		}
		case 4: {
			// The value is a web address
			String value = result.getValue();
			Intent intent = new Intent(context, WebViewActivity.class);
			intent.putExtra("url", value);
			context.startActivity(intent);
			activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
			break;
		}
		default:
			break;
		}
	}

	private void loadProducts(String value) {
		// Cleared first so the list never mixes rows of two pages, even when the new value fails
		// to decode.
		products.clear();

		JSONObject jsonObj = null;
		try {
			byte[] data = Base64.decode(value, Base64.DEFAULT);
			String text = new String(data, "UTF-8");
			jsonObj = new JSONObject(text);
			// getInt throws after jsonObj is set, so a value with no "pg" still loads its
			// products; only bad Base64, charset or JSON leaves jsonObj null.
			int pg = jsonObj.getInt("pg");
			// A page number of 0 or below leaves the previous label text in place.
			if (pg > 0) {
				pageNumberText.setText("Page n°" + pg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (jsonObj != null) {
			JSONArray productsJson;
			try {
				productsJson = jsonObj.getJSONArray("prod");
				for (int i = 0; i < productsJson.length(); i++) {
					// Each "prod" entry is itself a JSON array; if one is malformed, the rows
					// added before it stay in the list.
					final JsonRow row = new JsonRow(productsJson.getJSONArray(i));
					products.add(row);
					new ProductLoadTask(context, row.ean, new ProductLoadListener() {
						@Override
						public void onProductLoaded(int result, TextBlock info, HashMap<String, ArrayList<TextPair>> attributes) {

							// Only a result of 0 stores the loaded info; with any other result the
							// row stays listed without it.
							if (result == 0) {
								row.info = info;
								refreshList();
							}
						}
					}).execute();
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		// With no rows the drawer stays shut and scanning is not paused.
		if (products.size() > 0) {
			refreshList();
			this.drawer.open();
			scannerSession.pause();
		}
	}

	/**
	 * The adapter, which is handed the overlay itself, is created on the first call; later calls
	 * only notify it of changes.
	 */
	final void refreshList() {
		if (listView.getAdapter() == null) {
			listView.setAdapter(new ScannedProductAdapter(this));
		} else {
			((ScannedProductAdapter) listView.getAdapter()).notifyDataSetChanged();
		}
	}

	@Override
	public final void onDrawerClose() {
		this.startScanAnimation();
		// Resumes the session paused in loadProducts and re-enables the touch view disabled in
		// onScanResult.
		this.scannerSession.resume();
		findViewById(R.id.touch).setClickable(true);
	}

	@Override
	public final void onDrawerOpen() {
		this.startScanAnimation();
	}

	@Override
	public void onSyncComplete() {

	}

	@Override
	public void onSyncFailed(MoodstocksError error) {
		// Sync failures are only logged; the other sync events are ignored.
		error.log();

	}

	@Override
	public void onSyncProgress(int current, int total) {

	}

	@Override
	public void onSyncStart() {

	}

}
