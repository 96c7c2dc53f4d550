/*
 * Displays a remote brochure viewer page in a JavaScript-enabled WebView, shows load progress as a
 * percentage in a text view, and closes with an animation on back or on the action bar up button.
 * The static accessors hand the context, the title and progress views and the loaded flag to code
 * outside the class that holds the activity. The loaded flag starts false, and markLoaded only
 * ever sets it to true.
 */
package com.dalvezo.android.app.smartphone.catalog;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.dalvezo.android.R;

import unnamed.CatalogWebViewClient;

public class SCatalog extends SherlockActivity {

	private WebView webView;
	private TextView titleView;
	private TextView progressView;
	private Context context;
	private boolean loaded = false;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setFormat(PixelFormat.RGBA_8888);
		setContentView(R.layout.activity_scatalog);

		context = this;
		
		titleView = (TextView) findViewById(R.id.activity_scatalog_textview);
		progressView = (TextView) findViewById(R.id.activity_scatalog_textview_progress);
		
		webView = (WebView) findViewById(R.id.activity_scatalog_webview);
		webView.setWebViewClient(new CatalogWebViewClient(this));
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl("https://store.scene7.example/s7viewers/dhtml/genericBrochureMobile.html?serverUrl=https://store.scene7.example/is/image/&config=Scene7SharedAssets/eCatalog&contentRoot=https://store.scene7.example/skins/&asset=store/catalogue2012iphone");

		getSupportActionBar().setTitle("Catalogue");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		
		// Each progress report is written as text, for example 45 shows "45%", and is then passed
		// on to the default handler.
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				getProgressView(SCatalog.this).setText(newProgress+ "%");
				super.onProgressChanged(view, newProgress);
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes with a fade, and the key event is still passed to super.onKeyDown.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {

			finish();
			overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Up finishes with a slide and returns true, so the item is consumed here.
		case android.R.id.home:
			finish();
			overridePendingTransition(R.anim.left_in,R.anim.right_out);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	/**
	 * Returns the context stored in onCreate, which is the activity itself.
	 */
	public static Context getContext(SCatalog context) {
		return context.context;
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

	
	/**
	 * Returns the view found in onCreate; before onCreate runs it is null.
	 */
	public static TextView getProgressView(SCatalog context) {
		return context.progressView;
	}
	
	public static TextView getTitleView(SCatalog context) {
		return context.titleView;
	}
	
	public static boolean isLoaded(SCatalog context) {
		return context.loaded;
	}
	
	/**
	 * Always returns true after setting the flag, so the return value carries no information.
	 */
	public static boolean markLoaded(SCatalog context) {
		context.loaded = true;
		return true;
	}
}
