/*
 * Shows the web page whose address arrives in the "url" extra, as sent by MoodstocksOverlay for
 * web-address results, inside this screen's WebView. The view is made visible when a page finishes
 * loading. On a load error it is hidden, and a French error message is written to the text view
 * instead.
 */
package com.dalvezo.android.app.smartphone.scan;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.dalvezo.android.R;

public class WebViewActivity extends SherlockActivity {
    WebView webView;
    TextView infoText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_page_activity);
        webView = (WebView) findViewById(R.id.webpage_webview);

        // Get URL of the Webpage and Display in WebView.
        // Get intent.
        Intent intent = getIntent();

        // Get url from Intent and assign it to webpage string.
        String url = intent.getStringExtra("url");
        infoText = (TextView) findViewById(R.id.webpage_textview);
        // Tells the WebView not to open the Webpage in Browser.

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                webView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // The message says that an error occurred while loading the page.
                infoText.setText("Une erreur s'est produite lors du chargement de la page.");
                webView.setVisibility(View.INVISIBLE);
            }
        });

        // Load Webpage in WebView.
        if (url != null) {

            webView.loadUrl(url);
        }
    }

}
