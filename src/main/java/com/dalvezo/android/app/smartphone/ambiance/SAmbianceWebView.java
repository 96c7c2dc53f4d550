/*
 * Displays a web page in full screen for the address passed as BUNDLE_PRODUCT_VIEWER_URL; the
 * product screen uses it for both its viewer and 360 pages. A WebViewClient puts load errors in
 * the title and a toast, hides the progress label, and makes the web view visible when a page
 * finishes. A WebChromeClient writes the load percentage into the progress label. JavaScript is
 * enabled before the page loads.
 */
package com.dalvezo.android.app.smartphone.ambiance;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.dalvezo.android.R;

public class SAmbianceWebView extends SherlockActivity {

	Context context;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFormat(PixelFormat.RGBA_8888);
		context = this;
		
		final Intent intent = getIntent();
		final String url = intent.getStringExtra("BUNDLE_PRODUCT_VIEWER_URL");
		setContentView(R.layout.activity_sambiance_webview);
		final TextView title = (TextView) findViewById(R.id.activity_sambiance_webview_textview);
		final TextView progress = (TextView) findViewById(R.id.activity_sambiance_webview_textview_progress);
		final WebView webview = (WebView) findViewById(R.id.activity_sambiance_webview);
		webview.setWebViewClient(new WebViewClient() {
			 @Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {   
				 // On error the title shows the failure, and the percentage label is hidden so a
				 // stale value does not remain.
				 title.setText("Erreur de chargement");
				 Toast.makeText(context, "Erreur de chargement", Toast.LENGTH_LONG).show();
				 progress.setVisibility(View.INVISIBLE);
			    super.onReceivedError(view, errorCode, description, failingUrl);   
			  }
			 
			 @Override
			 public void onPageFinished(WebView view, String url) {
				 // Runs for every finished page, including later navigations, and sets the web
				 // view visible each time.
				 view.setVisibility(View.VISIBLE);
				 super.onPageFinished(view, url);
			 }
		});
		webview.getSettings().setJavaScriptEnabled(true);
		webview.loadUrl(url);
		webview.setWebChromeClient(new WebChromeClient() {
		       @Override
			public void onProgressChanged(WebView view, int newProgress) {
		           // Example: at 40 percent loaded the label reads "40%".
		           progress.setText(newProgress + "%");
		           super.onProgressChanged(view, newProgress);
		       }
		     });
	}
}
