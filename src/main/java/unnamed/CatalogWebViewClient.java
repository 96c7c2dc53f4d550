package unnamed;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.dalvezo.android.app.smartphone.catalog.SCatalog;

public final class CatalogWebViewClient extends WebViewClient {
   final SCatalog catalog;

   private CatalogWebViewClient(SCatalog catalog) {
      this.catalog = catalog;
   }

   public CatalogWebViewClient(SCatalog catalog, byte unused) {
      this(catalog);
   }

   /**
    * Makes the view visible (0) when loading ends. It stays hidden if onReceivedError has already
    * marked the catalog loaded.
    */
   public final void onPageFinished(WebView view, String url) {
      if(!SCatalog.isLoaded(this.catalog)) {
         view.setVisibility(0);
      }

      super.onPageFinished(view, url);
   }

   /**
    * Shows the error title and a long toast (1), hides the progress view (4), and marks the
    * catalog so that onPageFinished keeps the page hidden.
    */
   public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
      SCatalog.getTitleView(this.catalog).setText("Erreur de chargement");
      Context context = SCatalog.getContext(this.catalog);
      String message = "Erreur de chargement";
      Toast.makeText(context, message, 1).show();
      SCatalog.getProgressView(this.catalog).setVisibility(4);
      SCatalog.markLoaded(this.catalog);
      super.onReceivedError(view, errorCode, description, failingUrl);
   }
}
