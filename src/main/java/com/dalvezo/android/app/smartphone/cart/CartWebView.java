/*
 * Reads every cart row from CartDao and packs the store id plus each row's id, status and latitude
 * into a JSON object. It then loads that object, URL-encoded, into a JavaScript-enabled WebView as
 * the panier query value. A null or empty cart closes the screen straight away with a slide
 * animation. The progress dialog field is shared through the static getter and setter, and the
 * chrome client dismisses and clears it once a page reports 100 percent.
 */
package com.dalvezo.android.app.smartphone.cart;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.actionbarsherlock.app.SherlockActivity;
import com.dalvezo.android.R;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.CartDao;
import unnamed.CartWebViewClient;
import unnamed.Place;
import unnamed.StoreHelper;

public class CartWebView extends SherlockActivity {

	private WebView webView;
	private ProgressDialog progressDialog;
	
	public Context context;
	
	/**
	 * Static access to the private dialog field for code that holds the activity, including the
	 * anonymous chrome client below.
	 */
	public static ProgressDialog getProgressDialog(CartWebView view) {
		return view.progressDialog;
	}

	/**
	 * Returns the dialog it was given, so a caller can store it and use it in one expression.
	 */
	public static ProgressDialog setProgressDialog(CartWebView view, ProgressDialog progressDialog) {
		view.progressDialog = progressDialog;
		return progressDialog;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getWindow().setFormat(PixelFormat.RGBA_8888);
		setContentView(R.layout.cart_webview);
		
		context = this;
		
		webView = (WebView) findViewById(R.id.cart_webview_webview);
		webView.setWebViewClient(new CartWebViewClient(this));
		webView.setWebChromeClient( new WebChromeClient() {
			
			@Override
			public void onProgressChanged(WebView view, int progress) {
				// The field is cleared after dismissing, so later 100 percent reports, such as
				// from a following page, find null and do nothing.
				if (progress == 100 && getProgressDialog(CartWebView.this) != null) {
					getProgressDialog(CartWebView.this).dismiss();
					setProgressDialog(CartWebView.this, null);
				}
				
			}
		});
		webView.getSettings().setJavaScriptEnabled(true);
		// Plugin state is only set on releases below API 18.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		}
		
		CartDao cartDao = new CartDao(context);
		cartDao.open();
		ArrayList<Place> cartProducts = cartDao.findAll();
		// The DAO is closed before the list is used, so the loop below reads only the list already
		// in memory.
		cartDao.close();
		
		if (cartProducts != null && cartProducts.size() > 0) {
			JSONObject panier;
			try {
				panier = new JSONObject();
				panier.accumulate("Magasin",StoreHelper.getStoreId(context));
				JSONArray produits = new JSONArray();
				// For two rows the Produits array becomes [[id1,status1,lat1],[id2,status2,lat2]],
				// one three-item array per row in DAO order.
				for (int i = 0; i < cartProducts.size(); i++) {
					Place currentPlace = cartProducts.get(i);
					JSONArray array = new JSONArray();
					array.put(currentPlace.id);
					array.put(currentPlace.status);
					array.put(currentPlace.latitude);
					produits.put(array);
				}
				panier.accumulate("Produits", produits);
				// Encoding turns the braces, quotes and commas of the JSON text into a form that
				// can stand as a single query value.
				webView.loadUrl("https://www.store.example/commande/mobile/VerifPanier.php?panier="+URLEncoder.encode(panier.toString()));
				
			} catch (Exception e) {
				
			}
		} else {
			finish();
			// Called after finish so the closing uses the slide animation instead of the default
			// one.
			overridePendingTransition(R.anim.left_in,R.anim.right_out);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onRestart() {
		super.onRestart();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
}
