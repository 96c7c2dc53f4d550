/*
 * Keeps a tract row's title view so TractAdapter reuses it on recycled rows.
 */
package unnamed;

import android.widget.TextView;

final class TractViewHolder {
    public TextView titleText;
}
