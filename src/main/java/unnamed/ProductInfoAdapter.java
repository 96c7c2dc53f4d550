/*
 * Keeps two lists in step: rows holds each TextPair and sections holds, at the same index, whether
 * that row is a header. addSection and addItem each append to both lists and notify, so the two
 * always have the same size. getItemViewType reads the flag, and getView inflates and fills the
 * layout for that type. No row is enabled, so the list is display only.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalvezo.android.R;

import java.util.ArrayList;

/**
 * Rows of the product info dialog: a section header per attribute group (first of its pair),
 * followed by the label and value pairs of that group, in the order they were added.
 */
public final class ProductInfoAdapter extends BaseAdapter {

	private static final int TYPE_ITEM = 0;
	private static final int TYPE_SECTION = 1;

	private Context context;
	/**
	 * Index i of rows and index i of sections describe the same row; only addSection and addItem
	 * append, which keeps them aligned.
	 */
	private ArrayList<TextPair> rows = new ArrayList<TextPair>();
	private ArrayList<Boolean> sections = new ArrayList<Boolean>();

	public ProductInfoAdapter(Context context) {
		this.context = context;
	}

	public final void addSection(TextPair section) {
		rows.add(section);
		sections.add(Boolean.TRUE);
		notifyDataSetChanged();
	}

	public final void addItem(TextPair item) {
		rows.add(item);
		sections.add(Boolean.FALSE);
		notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		return rows.size();
	}

	@Override
	public final Object getItem(int position) {
		return rows.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final int getViewTypeCount() {
		// Two view types make the list recycle header views only into headers and item views only
		// into items. getView relies on this, because a recycled view of the other type would not
		// have the text views it looks up.
		return 2;
	}

	@Override
	public final int getItemViewType(int position) {
		return sections.get(position).booleanValue() ? TYPE_SECTION : TYPE_ITEM;
	}

	@Override
	public final boolean areAllItemsEnabled() {
		// Together with isEnabled returning false, no row reacts to a touch or shows a selection.
		return false;
	}

	@Override
	public final boolean isEnabled(int position) {
		return false;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		TextPair row = rows.get(position);
		// The type decides both the layout and what is shown. After addSection with first
		// "Dimensions" and addItem with the pair "Hauteur" and "80 cm", position 0 shows only
		// "Dimensions" and position 1 shows "Hauteur" as the label and "80 cm" as the value.
		if (getItemViewType(position) == TYPE_SECTION) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_product_info_section, parent, false);
			}
			TextView titleView = (TextView) convertView.findViewById(R.id.item_product_info_section_textview);
			titleView.setText(row.first);
		} else {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_product_info, parent, false);
			}
			TextView labelView = (TextView) convertView.findViewById(R.id.item_product_info_textview_label);
			TextView valueView = (TextView) convertView.findViewById(R.id.item_product_info_textview_value);
			labelView.setText(row.first);
			valueView.setText(row.second);
		}
		return convertView;
	}
}
