package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches the three views of one scanned-product row and is stored as that row's tag.
 */
final class ScannedProductViewHolder {
   public ImageView image;
   public TextView title;
   public TextView price;
   final ScannedProductAdapter adapter;

   private ScannedProductViewHolder(ScannedProductAdapter adapter) {
      this.adapter = adapter;
   }

   ScannedProductViewHolder(ScannedProductAdapter adapter, byte unused) {
      this(adapter);
   }
}
