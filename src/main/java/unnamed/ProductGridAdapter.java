/*
 * Shows stored ProductAmbiance items in a grid, one cell per product with its image, label and
 * price. setItems swaps the whole list and notifies the grid, so the grid asks getCount and
 * getView again from the new list. getView inflates item_product_grid only when the grid has no
 * recycled cell to give, then fills every cell again from the product at that position. A null
 * list shows as an empty grid.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.dalvezo.android.R;

import java.util.ArrayList;

/**
 * Grid of the products of an ambiance: image, label and price of each stored ProductAmbiance.
 */
public final class ProductGridAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<ProductAmbiance> products;

	public ProductGridAdapter(Context context, ArrayList<ProductAmbiance> products) {
		this.context = context;
		this.products = products;
	}

	/**
	 * Replaces the shown products and redraws the grid.
	 */
	public final void setItems(ArrayList<ProductAmbiance> products) {
		this.products = products;
		// Without this call the grid keeps the old count and could ask for positions the new list
		// does not have.
		notifyDataSetChanged();
	}

	public final ProductAmbiance getProduct(int position) {
		// A null list gives null; a position outside 0 to size-1 makes ArrayList.get throw.
		return products == null ? null : products.get(position);
	}

	@Override
	public final int getCount() {
		return products == null ? 0 : products.size();
	}

	@Override
	public final Object getItem(int position) {
		return getProduct(position);
	}

	@Override
	public final long getItemId(int position) {
		// Ids are positions, so after setItems the same id can name another product.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Passing parent with attachToRoot false applies the grid's layout params without
			// adding the cell; the grid adds it itself.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_product_grid, parent, false);
		}
		ImageView imageView = (ImageView) convertView.findViewById(R.id.item_product_grid_imageview);
		TextView labelView = (TextView) convertView.findViewById(R.id.item_product_grid_textview_label);
		TextView priceView = (TextView) convertView.findViewById(R.id.item_product_grid_textview_price);

		ProductAmbiance product = getProduct(position);
		labelView.setText(product.label);
		// A product with no prix shows an empty price; a prix of "49,90" shows as "49,90 €".
		priceView.setText(product.prix != null ? product.prix + " €" : "");
		new AQuery(convertView).id(imageView).image(product.urlImage);
		return convertView;
	}
}
