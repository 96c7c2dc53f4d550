/*
 * Shows a remote HTML page in a WebView, with JavaScript enabled, and reports its load progress as
 * a percentage in a dedicated text view. The web view client is built with this activity, and the
 * static accessors give any code holding the instance access to the two text views and to the
 * page-loaded flag. Pressing back finishes the activity and plays a slide transition.
 */
package com.dalvezo.android.app.smartphone.more;

import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.dalvezo.android.R;

import unnamed.AboutWebViewClient;

public class SAbout extends SherlockActivity {

	private WebView webView;
	private TextView textView;
	private TextView progressTextView;
	private boolean pageLoaded = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFormat(PixelFormat.RGBA_8888);
		setContentView(R.layout.activity_scatalog);

		this.textView = (TextView) this.findViewById(R.id.activity_scatalog_textview);
		this.progressTextView = (TextView) this.findViewById(R.id.activity_scatalog_textview_progress);
		this.webView = (WebView) this.findViewById(R.id.activity_scatalog_webview);
		this.webView.setWebViewClient(new AboutWebViewClient(this));
		this.webView.getSettings().setJavaScriptEnabled(true);
		this.webView.loadUrl("http://www.shop.example/animations/ipad_mentions.html");
		this.webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int progress) {
				// Progress arrives as 0 to 100, so a value of 42 shows as "42%".
				getProgressTextView(SAbout.this).setText(progress + "%");
				super.onProgressChanged(view, progress);
			}
		});
	}

	public static TextView getProgressTextView(SAbout sAbout) {
		return sAbout.progressTextView;
	}

	/**
	 * Sets the flag to true and always returns true.
	 */
	public static boolean setPageLoaded(SAbout sAbout) {
		sAbout.pageLoaded = true;
		return true;
	}

	public static boolean isPageLoaded(SAbout sAbout) {
		return sAbout.pageLoaded;
	}

	public static TextView getTextView(SAbout sAbout) {
		return sAbout.textView;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity but still falls through to super, whose result is returned.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.left_in, R.anim.right_out);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
