package unnamed;

import android.content.DialogInterface;

final class FilterDialogClickListener implements DialogInterface.OnClickListener {
    final FilterClickListener filterClick;

    FilterDialogClickListener(FilterClickListener filterClick) {
        this.filterClick = filterClick;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // The first choice closes the dialog.
        filterClick.owner.dialog.dismiss();
        // Reloads only when the host activity implements LoadCallback. The chosen option's url
        // becomes the new url.
        if (filterClick.owner.getActivity() instanceof LoadCallback) {
            filterClick.owner.url = filterClick.filterValues.get(which).url;
            filterClick.owner.loadProducts();
        }
    }
}
