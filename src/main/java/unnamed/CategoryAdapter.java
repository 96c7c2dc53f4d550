/*
 * Shows a list of Category records with one label per row. The list is held by reference, and a
 * null list yields no rows.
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
 * List adapter for catalog categories. Each row shows one category's label.
 */
public final class CategoryAdapter extends BaseAdapter {

    private ArrayList<Category> categories;
    private Context context;

    public CategoryAdapter(Context context, final ArrayList<Category> categories) {
        this.context = context;
        this.categories = categories;
    }

    /**
     * Null when no list was given; otherwise the list's own index checks apply.
     */
    public final Category getCategory(int position) {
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
        // CategoryListFragment looks categories up by position.
        return 0;
    }

    @Override
    public final View getView(final int position, View convertView, final ViewGroup parent) {
        // The row is a single TextView, so it is its own holder.
        if (convertView == null) {
            // Inflated without a parent, so layout attributes on the row's root that need a parent
            // are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_category, null);
        }
        ((TextView) convertView.findViewById(R.id.item_category_textview)).setText(getCategory(position).label);
        // A recycled row keeps its view and only gets the new category's label.
        return convertView;
    }
}
