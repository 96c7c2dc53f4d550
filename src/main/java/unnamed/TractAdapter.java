/*
 * Adapts DetailRecord tracts to one-line list rows showing each title, and reuses rows through
 * TractViewHolder. A null list gives an empty list view.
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

public final class TractAdapter extends BaseAdapter {

    private ArrayList<DetailRecord> tracts;
    private Context context;

    public TractAdapter(Context context, final ArrayList<DetailRecord> tracts) {
        this.context = context;
        this.tracts = tracts;
    }

    public final DetailRecord getTract(int position) {
        // A null entry gives null; a position out of range throws IndexOutOfBoundsException.
        return tracts == null || tracts.get(position) == null ? null : tracts.get(position);
    }

    @Override
    public final int getCount() {
        return tracts == null ? 0 : tracts.size();
    }

    @Override
    public final Object getItem(final int position) {
        return getTract(position);
    }

    @Override
    public final long getItemId(final int position) {
        // Every row reports id 0; TractFragment looks tracts up by position.
        return 0;
    }

    @Override
    public final View getView(final int position, View convertView, final ViewGroup parent) {

        TractViewHolder viewHolder;
        if (convertView == null) {
            // Inflated without a parent; the ListView attaches the returned view itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_tract, null);
            viewHolder = new TractViewHolder();
            viewHolder.titleText = (TextView) convertView.findViewById(R.id.item_tract_textview);
            convertView.setTag(viewHolder);
        } else
            viewHolder = (TractViewHolder) convertView.getTag();

        final DetailRecord tract = getTract(position);
        // The title is read straight from the record at this position.
        viewHolder.titleText.setText(tract.title);
        return convertView;
    }
}
