/*
 * Keeps a store row's three text views so StoreAdapter skips repeated lookups.
 */
package unnamed;

import android.widget.TextView;

final class StoreViewHolder {
    public TextView nameText;
    public TextView subText;
    public TextView distanceText;
}
