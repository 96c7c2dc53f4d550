/*
 * Narrows StoreAdapter's rows to stores whose name, city or postal code contains the query,
 * ignoring case. performFiltering builds the result off the UI thread from the adapter's current
 * list. publishResults then installs it on the UI thread. An empty or null query yields the full
 * allStores list.
 */
package unnamed;

import android.widget.Filter;

import java.util.ArrayList;

final class StoreFilter extends Filter {

    final StoreAdapter adapter;

    StoreFilter(StoreAdapter storeAdapter) {
        super();
        adapter = storeAdapter;
    }

    protected final FilterResults performFiltering(final CharSequence constraint) {

        final FilterResults filterResults = new FilterResults();
        if (constraint != null && constraint.length() != 0) {

            final ArrayList<Store> filteredStores = new ArrayList<Store>();
            // Searches the list currently shown, not allStores, so each extra letter narrows the
            // previous result; onTextChanged resets the list when text is deleted.
            for (final Store store : adapter.stores) {
                if (store.getName().toUpperCase().contains(constraint.toString().toUpperCase()) ||
                        store.getCity().toUpperCase().contains(constraint.toString().toUpperCase()) ||
                        store.getPostalCode().toUpperCase().contains(constraint.toString().toUpperCase())) {
                    filteredStores.add(store);
                }
            }
            filterResults.values = filteredStores;
            filterResults.count = filteredStores.size();

        } else {
            filterResults.values = adapter.allStores;
            filterResults.count = adapter.allStores.size();
        }

        return filterResults;
    }

    protected final void publishResults(CharSequence charSequence, FilterResults filterResults) {
        // With no match, stores keeps its previous rows and the view is only invalidated.
        if (filterResults.count == 0) {
            adapter.notifyDataSetInvalidated();
        } else {
            adapter.stores = (ArrayList<Store>) filterResults.values;
            adapter.notifyDataSetChanged();
        }
    }
}
