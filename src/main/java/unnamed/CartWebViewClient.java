/*
 * Handles the pages that the cart WebView loads. Links stay inside the same view, with a progress
 * dialog that CartWebView stores. When a page finishes, a keyword in its URL picks a dialog. For
 * an error URL, the product ids listed in the URL are matched against the rows from CartDao so
 * that the dialog can name the products. Every dialog's Ok button finishes the cart activity.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalvezo.android.app.smartphone.cart.CartWebView;

import java.util.ArrayList;

public final class CartWebViewClient extends WebViewClient {
   final CartWebView cartView;

   public CartWebViewClient(CartWebView cartView) {
      this.cartView = cartView;
   }

   public final void onPageFinished(WebView view, String url) {
      // The keywords are checked in order (erreur, succes, echec, annulation) and the first match
      // wins. A URL matching none shows no dialog.
      if(url.contains("erreur")) {
         // Takes the text after the first "[" and drops its last character. For example, a URL
         // ending in "erreur[3,7]" gives "3,7]", then "3,7", which splits into ids "3" and "7".
         String idList = url.substring(url.indexOf("[") + 1);
         String trimmed = idList.substring(0, idList.length() - 1);
         String[] ids = trimmed.split(",");
         // Has one slot per id and is filled from the front, so ids with no matching row leave
         // null slots at the end. The message loop stops at the first null.
         String[] names = new String[ids.length];
         // The DAO is opened, read once and closed before the loop, so the loop uses only the
         // in-memory list.
         CartDao cartDao = new CartDao(this.cartView.context);
         cartDao.open();
         ArrayList<Place> places = cartDao.findAll();
         cartDao.close();
         int index;
         // A null or empty list leaves every slot null, so the dialog shows only the header line.
         if(places != null && places.size() > 0) {
            int count = 0;

            for(index = 0; index < places.size(); ++index) {
               Place place = places.get(index);

               for(int idIndex = 0; idIndex < ids.length; ++idIndex) {
                  // Each id string is parsed again for every row it is compared with.
                  if(place.id == Integer.parseInt(ids[idIndex])) {
                     names[count++] = "- " + place.name;
                  }
               }
            }
         }

         // The names are shown one a line; the Ok button closes the cart screen.
         StringBuilder message = new StringBuilder("Les produits suivants ne peuvent pas être commandés :");
         for(index = 0; index < names.length && names[index] != null; ++index) {
            message.append("\n").append(names[index]);
         }

         AlertDialog dialog = new AlertDialog.Builder(this.cartView).create();
         dialog.setTitle("Erreur");
         dialog.setMessage(message);
         dialog.setButton("Ok", new ResultOkListener(this));
         dialog.show();
      } else if(url.contains("succes")) {
         AlertDialog dialog = new AlertDialog.Builder(this.cartView).create();
         dialog.setTitle("Confirmation");
         dialog.setMessage("Vous allez être redirigé vers la boutique votre commande a bien été envoyée");
         dialog.setButton("Ok", new ResultOkListener(this));
         dialog.show();
      } else if(url.contains("echec")) {
         AlertDialog dialog = new AlertDialog.Builder(this.cartView).create();
         dialog.setTitle("Echec");
         dialog.setMessage("Une erreur est survenue, vous allez être redirigé vers la boutique votre commande a été annulée.");
         dialog.setButton("Ok", new FailureOkListener(this));
         dialog.show();
      } else if(url.contains("annulation")) {
         AlertDialog dialog = new AlertDialog.Builder(this.cartView).create();
         dialog.setTitle("Annulation");
         dialog.setMessage("Vous allez être redirigé vers la boutique votre commande a été annulée");
         dialog.setButton("Ok", new CancellationOkListener(this));
         dialog.show();
      }

   }

   /**
    * Left empty, so page starts do nothing here.
    */
   public final void onPageStarted(WebView view, String url, Bitmap favicon) {
   }

   /**
    * Returning true tells the WebView that this method handled the link; the URL is then loaded
    * into the same view.
    */
   public final boolean shouldOverrideUrlLoading(WebView view, String url) {
      // Dismisses and clears any earlier progress dialog first, so at most one stays attached to
      // the cart screen.
      if(CartWebView.getProgressDialog(this.cartView) != null) {
         CartWebView.getProgressDialog(this.cartView).dismiss();
         CartWebView.setProgressDialog(this.cartView, null);
      }

      // Shown on the cart's context and kept in CartWebView, so the next link can dismiss it.
      ProgressDialog progressDialog = ProgressDialog.show(this.cartView.context, "Chargement...", "Chargement veuillez patienter...");
      CartWebView.setProgressDialog(this.cartView, progressDialog);
      view.loadUrl(url);
      return true;
   }

   /**
    * OK button of the success and error dialogs, which closes the cart screen.
    */
   static final class ResultOkListener implements DialogInterface.OnClickListener {
      /**
       * The client whose cartView the button finishes.
       */
      final CartWebViewClient client;

      ResultOkListener(CartWebViewClient client) {
         this.client = client;
      }

      public final void onClick(DialogInterface di, int which) {
         this.client.cartView.finish();
      }
   }

   /**
    * Ok button of the failure dialog. It finishes the cart screen in the same way.
    */
   static final class FailureOkListener implements DialogInterface.OnClickListener {
      final CartWebViewClient client;

      FailureOkListener(CartWebViewClient client) {
         this.client = client;
      }

      public final void onClick(DialogInterface di, int which) {
         this.client.cartView.finish();
      }
   }

   /**
    * Ok button of the cancellation dialog. It also just finishes the cart screen.
    */
   static final class CancellationOkListener implements DialogInterface.OnClickListener {
      final CartWebViewClient client;

      CancellationOkListener(CartWebViewClient client) {
         this.client = client;
      }

      public final void onClick(DialogInterface di, int which) {
         this.client.cartView.finish();
      }
   }
}
