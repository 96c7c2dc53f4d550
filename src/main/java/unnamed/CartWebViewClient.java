package unnamed;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalvezo.android.app.smartphone.cart.CartWebView;

import java.util.ArrayList;

/**
 * Acts on cart page URLs. The first marker found decides, checked in this order: "erreur",
 * "succes", "echec", "annulation".
 */
public final class CartWebViewClient extends WebViewClient {
   final CartWebView cartView;

   private CartWebViewClient(CartWebView cartView) {
      this.cartView = cartView;
   }

   /**
    * The byte argument is ignored and only selects this constructor.
    */
   public CartWebViewClient(CartWebView cartView, byte unused) {
      this(cartView);
   }

   public final void onPageFinished(WebView view, String url) {
      // The URL must end in a bracketed, comma-separated list of numeric ids. Example:
      // "…erreur[3,7]" leaves "3,7]" after '[', and dropping the last character gives ids "3" and
      // "7". A non-numeric id makes parseInt throw.
      if(url.contains("erreur")) {
         String idList = url.substring(1 + url.indexOf("["));
         String trimmed = idList.substring(0, -1 + idList.length());
         String[] ids = trimmed.split(",");
         String[] names = new String[ids.length];
         CartDao cartDao = new CartDao(this.cartView.context);
         cartDao.open();
         ArrayList places = cartDao.findAll();
         cartDao.close();
         int count;
         int index;
         int placeId;
         int idIndex;
         // Walks the cart places in order and writes "- " plus the place name for each place whose
         // id is in the list. count is the next free slot in names.
         if(places != null && places.size() > 0) {
            count = 0;

            for(index = 0; index < places.size(); ++index) {
               Place place = (Place)places.get(index);
               placeId = place.id;
               idIndex = 0;

               while(idIndex < ids.length) {
                  int slot = count;
                  if(placeId == Integer.parseInt(ids[idIndex])) {
                     StringBuilder line = new StringBuilder("- ");
                     String entry = line.append(place.name).toString();
                     names[slot] = entry;
                     slot = count + 1;
                  }

                  ++idIndex;
                  count = slot;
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
         dialog.setButton("Ok", new CartWebViewClient$1(this));
         dialog.show();
      } else if(url.contains("succes")) {
         CartWebView owner = this.cartView;
         AlertDialog.Builder builder = new AlertDialog.Builder(owner);
         AlertDialog dialog = builder.create();
         dialog.setTitle("Confirmation");
         dialog.setMessage("Vous allez être redirigé vers la boutique votre commande a bien été envoyée");
         String buttonText = "Ok";
         DialogInterface.OnClickListener listener = new CartWebViewClient$1(this);
         dialog.setButton(buttonText, listener);
         dialog.show();
      } else if(url.contains("echec")) {
         CartWebView owner = this.cartView;
         AlertDialog.Builder builder = new AlertDialog.Builder(owner);
         AlertDialog dialog = builder.create();
         dialog.setTitle("Echec");
         dialog.setMessage("Une erreur est survenue, vous allez être redirigé vers la boutique votre commande a été annulée.");
         String buttonText = "Ok";
         DialogInterface.OnClickListener listener = new CartWebViewClient$2(this);
         dialog.setButton(buttonText, listener);
         dialog.show();
      } else if(url.contains("annulation")) {
         CartWebView owner = this.cartView;
         AlertDialog.Builder builder = new AlertDialog.Builder(owner);
         AlertDialog dialog = builder.create();
         dialog.setTitle("Annulation");
         dialog.setMessage("Vous allez être redirigé vers la boutique votre commande a été annulée");
         String buttonText = "Ok";
         DialogInterface.OnClickListener listener = new CartWebViewClient$3(this);
         dialog.setButton(buttonText, listener);
         dialog.show();
      }

   }

   public final void onPageStarted(WebView view, String url, Bitmap favicon) {
   }

   /**
    * Dismisses and clears any earlier progress dialog first, so only one dialog is shown, then
    * loads the URL with a fresh one.
    */
   public final boolean shouldOverrideUrlLoading(WebView view, String url) {
      if(CartWebView.getProgressDialog(this.cartView) != null) {
         CartWebView.getProgressDialog(this.cartView).dismiss();
         CartWebView previous = this.cartView;
         CartWebView.setProgressDialog(previous, (ProgressDialog)null);
      }

      CartWebView owner = this.cartView;
      Context context = this.cartView.context;
      ProgressDialog progressDialog = ProgressDialog.show(context, "Chargement...", "Chargement veuillez patienter...");
      CartWebView.setProgressDialog(owner, progressDialog);
      view.loadUrl(url);
      return true;
   }
}
