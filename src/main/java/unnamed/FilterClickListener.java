/*
 * Reacts to a tap on one filter label of ProductListFragment. The "Prix" label only toggles the
 * price range panel, flipping owner.priceRangeVisible and the layout's visibility together so the
 * two stay in step. Any other label opens a single-choice dialog of its options. The dialog is
 * stored on owner.dialog, so FilterDialogClickListener can reach the options back through this
 * object, dismiss the dialog and load the chosen option's url.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import com.dalvezo.android.R;

import java.util.ArrayList;
import java.util.Iterator;

final class FilterClickListener implements View.OnClickListener {
    final ProductListFragment owner;
    final String filterKey;
    final ArrayList<Option> filterValues;

    FilterClickListener(ProductListFragment owner, String filterKey, ArrayList<Option> filterValues) {
        this.owner = owner;
        this.filterKey = filterKey;
        this.filterValues = filterValues;
    }

    @Override
    public final void onClick(View v) {
        // refreshFilters only attaches this listener to keys whose label is non-null and has no
        // underscore.
        if (owner.getLabel(filterKey).equals("Prix")) {
            if (owner.priceRangeVisible) {
                owner.priceRangeVisible = false;
                owner.rangeLayout.setVisibility(View.GONE);
            } else {
                owner.priceRangeVisible = true;
                owner.rangeLayout.setVisibility(View.VISIBLE);
            }
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(owner.getActivity());
            builder.setTitle(owner.getLabel(filterKey));
            builder.setIcon(R.drawable.ic_launcher);
            // With a null or empty option list no dialog is built, so the tap does nothing.
            if (filterValues != null && filterValues.size() > 0) {
                String[] values = new String[filterValues.size()];
                int i = 0;
                Iterator<Option> iterator = filterValues.iterator();
                while (iterator.hasNext()) {
                    Option option = iterator.next();
                    // Each item reads "label (count)". The order follows filterValues, so the dialog's
                    // which indexes this list.
                    values[i++] = option.label + " (" + option.count + ")";
                }
                // INVALID_POSITION leaves no item checked when the dialog opens.
                builder.setSingleChoiceItems(values, ListView.INVALID_POSITION , new FilterDialogClickListener(this));
                owner.dialog = builder.create();
                owner.dialog.show();
            }
        }
    }
}
