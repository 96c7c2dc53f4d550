/*
 * Runs the same checks on SCatalog and SAbout, which share the activity_scatalog view ids. For
 * each screen the test reads the URL loaded at setup, reports progress, then a load error and the
 * finished page, and presses back. A second instance of the screen shows that a page finishing
 * with no error leaves the WebView visible.
 */
package com.dalvezo.android.app.smartphone.catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.dalvezo.android.R;
import com.dalvezo.android.app.smartphone.more.SAbout;
import com.dalvezo.android.host.HostRunner;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** Robolectric's WebView does not fetch: the screens' own clients get the calls a WebView makes. */
@RunWith(HostRunner.class)
public class CatalogWebPagesTest {

	@Test
	public void catalogAndLegalPagesShowProgressLoadErrorAndCloseOnBack() {
		// List.of needs Java 9 or later.
		for (Class<? extends Activity> screen : List.of(SCatalog.class, SAbout.class)) {
			Activity page = Robolectric.buildActivity(screen).setup().get();
			WebView web = (WebView) page.findViewById(R.id.activity_scatalog_webview);
			ShadowWebView shadow = shadowOf(web);
			String url = shadow.getLastLoadedUrl();
			// Only the scheme is checked, so the exact address of each page can change.
			assertTrue(url.startsWith("http"));
			TextView progress = (TextView) page.findViewById(R.id.activity_scatalog_textview_progress);
			shadow.getWebChromeClient().onProgressChanged(web, 42);
			// Progress shows as a whole percentage: 42 becomes "42%".
			assertEquals("42%", progress.getText().toString());

			shadow.getWebViewClient().onReceivedError(web, -2, "net::ERR_NAME_NOT_RESOLVED", url);
			// The error is reported before the page finishes, so the finish call must keep the
			// error state: both the progress text and the WebView end up invisible.
			shadow.getWebViewClient().onPageFinished(web, url);
			assertEquals("Erreur de chargement", ((TextView) page.findViewById(R.id.activity_scatalog_textview)).getText().toString());
			assertEquals("Erreur de chargement", ShadowToast.getTextOfLatestToast());
			assertEquals(View.INVISIBLE, progress.getVisibility());
			assertEquals(View.INVISIBLE, web.getVisibility());
			// A single ACTION_DOWN of the back key is enough to finish the screen.
			page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			assertTrue(page.isFinishing());

			// A new instance is needed because the first one is already finishing.
			page = Robolectric.buildActivity(screen).setup().get();
			web = (WebView) page.findViewById(R.id.activity_scatalog_webview);
			shadowOf(web).getWebViewClient().onPageFinished(web, url);
			assertEquals(View.VISIBLE, web.getVisibility());
		}
	}
}
