/*
 * Handles the call dialog's OK button. It dials the fragment's current store at once through
 * ACTION_CALL, then plays a down-in, top-out transition.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.dalvezo.android.R;

final class CallConfirmListener implements DialogInterface.OnClickListener {
    final StoreDetailFragment outer;

    CallConfirmListener(StoreDetailFragment storeDetailFragment) {
        outer = storeDetailFragment;
    }

    public final void onClick(DialogInterface dialog, int whichButton) {
        // The store is read at click time; a phone of "0123456789" gives the data
        // "tel:0123456789".
        String dial = "tel:" + outer.store.getPhone();
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse(dial));
        outer.startActivity(intent);
        outer.getActivity().overridePendingTransition(R.anim.down_in, R.anim.top_out);
    }
}
