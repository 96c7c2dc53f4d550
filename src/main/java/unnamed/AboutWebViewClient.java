package unnamed;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.dalvezo.android.app.smartphone.more.SAbout;

public final class AboutWebViewClient extends WebViewClient {
   final SAbout aboutView;

   public AboutWebViewClient(SAbout aboutView) {
      this.aboutView = aboutView;
   }

   /**
    * Makes the view visible when loading ends, unless an error already marked the page loaded.
    */
   public final void onPageFinished(WebView view, String url) {
      if(!SAbout.isPageLoaded(this.aboutView)) {
         view.setVisibility(View.VISIBLE);
      }

      super.onPageFinished(view, url);
   }

   /**
    * Shows the error text and a long toast, hides the progress text, and marks the page so
    * it stays hidden.
    */
   public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
      SAbout.getTextView(this.aboutView).setText("Erreur de chargement");
      Toast.makeText(this.aboutView, "Erreur de chargement", Toast.LENGTH_LONG).show();
      SAbout.getProgressTextView(this.aboutView).setVisibility(View.INVISIBLE);
      SAbout.setPageLoaded(this.aboutView);
      super.onReceivedError(view, errorCode, description, failingUrl);
   }
}
