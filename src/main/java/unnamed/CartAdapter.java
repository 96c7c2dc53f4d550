/*
 * Binds a list of Place records to cart rows, using each Place as a product record: name is the
 * label, status the quantity, latitude the unit price and address the image URL. updateItems swaps
 * the list, and each row's remove button reports that row's product id to the listener.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.dalvezo.android.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Cart rows (Place as carrier, see CartDao): label, image, count, unit price and a remove button
 * that hands the product id to the CartUpdateListener.
 */
public final class CartAdapter extends BaseAdapter {

	private Activity activity;
	private Context context;
	private ArrayList<Place> items;
	private CartUpdateListener listener;

	public CartAdapter(Activity activity, Context context, ArrayList<Place> items, CartUpdateListener listener) {
		this.activity = activity;
		this.context = context;
		this.items = items;
		this.listener = listener;
	}

	/**
	 * Replaces the rows and redraws the list.
	 */
	public final void updateItems(ArrayList<Place> items) {
		// Keeps the caller's list itself, not a copy, so later changes to it show on the next
		// redraw.
		this.items = items;
		notifyDataSetChanged();
	}

	public final Place getPlace(int position) {
		return items == null ? null : items.get(position);
	}

	@Override
	public final int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public final Object getItem(int position) {
		return getPlace(position);
	}

	@Override
	public final long getItemId(int position) {
		// The row id is just its position, so ids shift when earlier rows are removed.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_cart, parent, false);
		}
		ImageView imageView = (ImageView) convertView.findViewById(R.id.item_cart_imageview);
		TextView labelView = (TextView) convertView.findViewById(R.id.item_cart_textview_label);
		TextView countView = (TextView) convertView.findViewById(R.id.item_cart_textview_count);
		TextView priceView = (TextView) convertView.findViewById(R.id.item_cart_textview_price);
		ImageButton removeButton = (ImageButton) convertView.findViewById(R.id.item_cart_imagebutton_remove);

		final Place place = getPlace(position);
		// The price is printed with two decimals, e.g. 12.5 becomes 12.50€, with the decimal
		// separator of the default locale.
		DecimalFormat df = new DecimalFormat("0.00");
		labelView.setText(place.name);
		countView.setText("Quantité : " + place.status);
		priceView.setText(df.format(place.latitude) + "\u20AC");
		new AQuery(context).id(imageView).image(place.address);

		// The listener is set again on every bind, so a recycled row reports the product it now
		// shows, not the one it showed before.
		removeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onCartUpdated(place.id);
			}
		});
		return convertView;
	}
}
