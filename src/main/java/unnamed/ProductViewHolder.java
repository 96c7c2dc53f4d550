package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvezo.android.R;

/**
 * Cached views of one product row (item_product), stored as the row's tag by ProductAdapter and
 * TractProductAdapter.
 */
final class ProductViewHolder {
    public View row;
    public ImageView image;
    public TextView nameText;
    public TextView priceText;

    /**
     * The holder of a recycled row, or of a new row inflated when there is none.
     */
    static ProductViewHolder of(Context context, View convertView) {
        if (convertView != null) {
            return (ProductViewHolder) convertView.getTag();
        }
        ProductViewHolder viewHolder = new ProductViewHolder();
        viewHolder.row = LayoutInflater.from(context).inflate(R.layout.item_product, null);
        viewHolder.image = (ImageView) viewHolder.row.findViewById(R.id.item_product_imageview);
        viewHolder.nameText = (TextView) viewHolder.row.findViewById(R.id.item_product_textview_name);
        viewHolder.priceText = (TextView) viewHolder.row.findViewById(R.id.item_product_textview_price);
        viewHolder.row.setTag(viewHolder);
        return viewHolder;
    }
}
