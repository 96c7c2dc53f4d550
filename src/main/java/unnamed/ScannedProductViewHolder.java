/*
 * Holds the image, title and price views of one scanned product row for reuse.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

final class ScannedProductViewHolder {
   public ImageView image;
   public TextView title;
   public TextView price;
   final ScannedProductAdapter adapter;

   ScannedProductViewHolder(ScannedProductAdapter adapter) {
      this.adapter = adapter;
   }
}
