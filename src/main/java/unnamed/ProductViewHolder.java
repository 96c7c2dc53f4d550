package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Cached views of one product row (item_product), stored as the row's tag by ProductAdapter and
 * TractAdapter2.
 */
final class ProductViewHolder {
    public ImageView image;
    public TextView nameText;
    public TextView priceText;
}
