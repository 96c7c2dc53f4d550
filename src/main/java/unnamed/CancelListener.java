/*
 * Handles the call dialog's cancel button; the dialog closes on its own, so nothing else happens
 * here.
 */
package unnamed;

import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnClickListener {

    final StoreDetailFragment outer;

    CancelListener(StoreDetailFragment storeDetailFragment) {
        outer = storeDetailFragment;
    }

    public final void onClick(DialogInterface dialog, int whichButton) {
    }
}
