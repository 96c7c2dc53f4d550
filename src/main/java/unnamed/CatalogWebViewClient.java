package unnamed;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.dalvezo.android.app.smartphone.catalog.SCatalog;

public final class CatalogWebViewClient extends WebViewClient {
   final SCatalog catalog;

   public CatalogWebViewClient(SCatalog catalog) {
      this.catalog = catalog;
   }

   /**
    * Makes the view visible when loading ends. It stays hidden if onReceivedError has already
    * marked the catalog loaded.
    */
   public final void onPageFinished(WebView view, String url) {
      if(!SCatalog.isLoaded(this.catalog)) {
         view.setVisibility(View.VISIBLE);
      }

      super.onPageFinished(view, url);
   }

   /**
    * Shows the error title and a long toast, hides the progress view, and marks the
    * catalog so that onPageFinished keeps the page hidden.
    */
   public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
      SCatalog.getTitleView(this.catalog).setText("Erreur de chargement");
      Toast.makeText(SCatalog.getContext(this.catalog), "Erreur de chargement", Toast.LENGTH_LONG).show();
      SCatalog.getProgressView(this.catalog).setVisibility(View.INVISIBLE);
      SCatalog.markLoaded(this.catalog);
      super.onReceivedError(view, errorCode, description, failingUrl);
   }
}
