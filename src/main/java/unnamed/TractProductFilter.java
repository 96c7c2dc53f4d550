/*
 * Filters the rows of a TractProductAdapter, which creates it once in getFilter. performFiltering
 * runs on the Filter's worker thread and reads the adapter's records and allRecords.
 * publishResults runs on the UI thread, puts the result into adapter.records and notifies the
 * adapter, so the list shows the new rows.
 */
package unnamed;

import android.widget.Filter;

import java.util.ArrayList;

/**
 * Case-insensitive substring match on the product label of each record.
 */
final class TractProductFilter extends Filter {

    final TractProductAdapter adapter;

    TractProductFilter(TractProductAdapter tractAdapter) {
        super();
        adapter = tractAdapter;
    }

    @Override
    protected final FilterResults performFiltering(final CharSequence constraint) {

        final FilterResults filterResults = new FilterResults();
        final ArrayList<RecordData> shown = adapter.records;
        if (constraint != null && constraint.length() != 0 && shown != null) {

            // Both sides are upper-cased in the default locale. The text "tab" becomes "TAB" and
            // so matches "Table basse" and "Petite table".
            final String text = constraint.toString().toUpperCase();
            final ArrayList<RecordData> filteredRecords = new ArrayList<RecordData>();
            // Searches the list shown now, so each added character narrows the previous result.
            for (final RecordData record : shown) {
                // A record with a null name never matches.
                if (record.getName() != null && record.getName().toUpperCase().contains(text)) {
                    filteredRecords.add(record);
                }
            }
            filterResults.values = filteredRecords;
            filterResults.count = filteredRecords.size();

        } else {
            // Null or empty text brings back every record.
            filterResults.values = adapter.allRecords;
            // When allRecords is null, this gives a count of 0.
            filterResults.count = adapter.allRecords == null ? 0 : adapter.allRecords.size();
        }

        return filterResults;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected final void publishResults(final CharSequence constraint, final FilterResults filterResults) {
        // After an empty search, records becomes the allRecords list itself rather than a copy, as
        // in TractProductAdapter.reset.
        adapter.records = (ArrayList<RecordData>) filterResults.values;
        adapter.notifyDataSetChanged();
    }
}
