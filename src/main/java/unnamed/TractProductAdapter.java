package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.androidquery.AQuery;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * List adapter for stored tract products. Each row shows the product's image, label and price.
 * allRecords keeps the list given at construction; records is the list shown now, which
 * TractProductFilter swaps out.
 */
public final class TractProductAdapter extends BaseAdapter implements Filterable {

    private Context context;
    private Filter filter;
    ArrayList<RecordData> allRecords;
    ArrayList<RecordData> records;

    public TractProductAdapter(Context context, final ArrayList<RecordData> records) {
        this.context = context;
        this.records = records;
        allRecords = records;
    }

    public final RecordData getRecord(final int position) {
        return records == null ? null : records.get(position);
    }

    /**
     * Brings back the full list. Does not notify the list view; the filter call that follows does.
     */
    public final void reset() {
        records = allRecords;
    }

    @Override
    public final Filter getFilter() {
        if (filter == null) {
            filter = new TractProductFilter(this);
        }
        return filter;
    }

    @Override
    public final int getCount() {
        return records == null ? 0 : records.size();
    }

    @Override
    public final Object getItem(final int position) {
        return getRecord(position);
    }

    @Override
    public final long getItemId(final int position) {
        // Callers look records up by position.
        return 0;
    }

    @Override
    public final View getView(final int position, View convertView, final ViewGroup parent) {

        ProductViewHolder viewHolder = ProductViewHolder.of(context, convertView);

        final RecordData record = getRecord(position);
        viewHolder.nameText.setText(record.getName());
        viewHolder.priceText.setText(new DecimalFormat("0.00").format(record.getPrice()) + " €");
        viewHolder.image.setImageDrawable(null);
        if (record.getImageUrlSq() != null && record.getImageUrlSq().length() > 0) {
            new AQuery(context).id(viewHolder.image).image(record.getImageUrlSq());
        }
        return viewHolder.row;
    }
}
