/*
 * Shows stores as rows of name, "postal code city" and distance, and narrows them through
 * StoreFilter. stores is the list on screen and allStores the full one, and both start as the same
 * list. The filter swaps stores for a newly built list and resetStores points it back, so
 * allStores is never replaced.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.dalvezo.android.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

public final class StoreAdapter extends BaseAdapter implements Filterable {

    private Context context;
    private Filter filter;
    ArrayList<Store> allStores;
    ArrayList<Store> stores;

    public StoreAdapter(Context context, final ArrayList<Store> stores) {
        this.context = context;
        this.stores = stores;
        allStores = stores;
    }

    public final Store getStore(final int position) {
        // A null entry gives null; a position outside the list throws IndexOutOfBoundsException.
        return stores == null || stores.get(position) == null ? null : stores.get(position);
    }

    public final void resetStores(){
        stores = allStores;
    }

    @Override
    public final int getCount() {
        return stores == null ? 0 : stores.size();
    }

    public Filter getFilter(){
        // Created on first use and then reused, so every call shares one StoreFilter.
        if(filter == null){
            filter = new StoreFilter(this);
        }
        return filter;
    }

    @Override
    public final Object getItem(final int position) {
        return getStore(position);
    }

    @Override
    public final long getItemId(final int position) {
        // Every row reports id 0; callers look stores up by position.
        return 0;
    }

    @Override
    public final View getView(final int position, View convertView, final ViewGroup parent) {

        StoreViewHolder viewHolder;

        if (convertView == null) {
            // The holder saves three findViewById calls each time a row is recycled.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_store, null);
            viewHolder = new StoreViewHolder();
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.item_store_textview);
            viewHolder.subText = (TextView) convertView.findViewById(R.id.item_store_textview_sub);
            viewHolder.distanceText = (TextView) convertView.findViewById(R.id.item_store_textview_km);
            convertView.setTag(viewHolder);
        } else
            viewHolder = (StoreViewHolder) convertView.getTag();

        final Store store = getStore(position);
        viewHolder.nameText.setText(store.getName());
        viewHolder.subText.setText(store.getPostalCode() + " " + store.getCity());
        String distanceStr = "";
        // A distance of -1 means none is known, and the label stays empty.
        if (store.getDistance() != -1) {
            DecimalFormat df = new DecimalFormat();
            df.setMinimumFractionDigits(1);
            df.setMaximumFractionDigits(1);
            // Formatted with exactly one decimal in the default locale: 2.0 gives "2.0 Km" in
            // English and "2,0 Km" in French.
            distanceStr= df.format(store.getDistance()) + " Km";
        }
        viewHolder.distanceText.setText(distanceStr);
        return convertView;
    }

}
