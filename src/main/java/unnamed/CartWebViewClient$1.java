package unnamed;

import android.content.DialogInterface;

/**
 * OK button of the success and error dialogs, which closes the cart screen.
 */
final class CartWebViewClient$1 implements DialogInterface.OnClickListener {
   final CartWebViewClient client;

   CartWebViewClient$1(CartWebViewClient client) {
      this.client = client;
   }

   public final void onClick(DialogInterface di, int which) {
      this.client.cartView.finish();
   }
}
