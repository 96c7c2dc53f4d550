/*
 * Shows a list of CodedLabel categories, one text row each, and a null list shows as empty.
 * getView reuses a recycled row when the list gives one, and otherwise inflates item_category. It
 * then sets the label every time, so a reused row never keeps the text of the category it showed
 * before.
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
 * List adapter for the categories of a promotion, at any level. Each row shows one label.
 */
public final class PromoCategoryAdapter extends BaseAdapter {

    private ArrayList<CodedLabel> categories;
    private Context context;

    public PromoCategoryAdapter(Context context, final ArrayList<CodedLabel> categories) {
        this.context = context;
        this.categories = categories;
    }

    public final CodedLabel getCategory(int position) {
        // A null list gives null; a position outside 0 to size-1 makes ArrayList.get throw.
        return categories == null ? null : categories.get(position);
    }

    @Override
    public final int getCount() {
        return categories == null ? 0 : categories.size();
    }

    @Override
    public final Object getItem(final int position) {
        return getCategory(position);
    }

    @Override
    public final long getItemId(final int position) {
        // PromosCategoryFragment looks categories up by position.
        return 0;
    }

    @Override
    public final View getView(final int position, View convertView, final ViewGroup parent) {
        if (convertView == null) {
            // Inflated with no parent, so the list supplies this row's layout params.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_category, null);
        }
        ((TextView) convertView.findViewById(R.id.item_category_textview)).setText(getCategory(position).label);
        return convertView;
    }
}
