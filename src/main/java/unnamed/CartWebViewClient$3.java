package unnamed;

import android.content.DialogInterface;

/**
 * OK button of the cancellation dialog, which closes the cart screen.
 */
final class CartWebViewClient$3 implements DialogInterface.OnClickListener {
   final CartWebViewClient client;

   CartWebViewClient$3(CartWebViewClient client) {
      this.client = client;
   }

   public final void onClick(DialogInterface di, int which) {
      this.client.cartView.finish();
   }
}
