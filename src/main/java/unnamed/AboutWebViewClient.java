package unnamed;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.dalvezo.android.app.smartphone.more.SAbout;

public final class AboutWebViewClient extends WebViewClient {
   final SAbout aboutView;

   private AboutWebViewClient(SAbout aboutView) {
      this.aboutView = aboutView;
   }

   public AboutWebViewClient(SAbout aboutView, byte unused) {
      this(aboutView);
   }

   /**
    * Makes the view visible (0) when loading ends, unless an error already marked the page loaded.
    */
   public final void onPageFinished(WebView view, String url) {
      if(!SAbout.isPageLoaded(this.aboutView)) {
         view.setVisibility(0);
      }

      super.onPageFinished(view, url);
   }

   /**
    * Shows the error text and a long toast (1), hides the progress text (4), and marks the page so
    * it stays hidden.
    */
   public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
      SAbout.getTextView(this.aboutView).setText("Erreur de chargement");
      Toast.makeText(this.aboutView, "Erreur de chargement", 1).show();
      SAbout.getProgressTextView(this.aboutView).setVisibility(4);
      SAbout.setPageLoaded(this.aboutView);
      super.onReceivedError(view, errorCode, description, failingUrl);
   }
}
