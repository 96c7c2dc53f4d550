package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.androidquery.AQuery;

import java.util.ArrayList;

/**
 * List adapter for the products of a catalog category. Each row shows the product's image, name
 * and price.
 */
public final class ProductAdapter extends BaseAdapter {

    private ArrayList<Product> products;
    private Context context;

    public ProductAdapter(Context context, final ArrayList<Product> products) {
        this.context = context;
        this.products = products;
    }

    public final Product getProduct(int position) {
        return products == null ? null : products.get(position);
    }

    @Override
    public final int getCount() {
        return products == null ? 0 : products.size();
    }

    @Override
    public final Object getItem(final int position) {
        return getProduct(position);
    }

    @Override
    public final long getItemId(final int position) {
        // ProductListFragment looks products up by position.
        return 0;
    }

    @Override
    public final View getView(final int position, View convertView, final ViewGroup parent) {

        ProductViewHolder viewHolder = ProductViewHolder.of(context, convertView);

        final Product product = getProduct(position);
        viewHolder.nameText.setText(product.name);
        // The price comes as text from the catalog; a product without one shows no price.
        viewHolder.priceText.setText(product.price != null ? product.price + " €" : "");
        // A recycled row keeps no picture from its previous product.
        viewHolder.image.setImageDrawable(null);
        if (product.photo != null) {
            new AQuery(context).id(viewHolder.image).image(product.photo);
        }
        return viewHolder.row;
    }
}
