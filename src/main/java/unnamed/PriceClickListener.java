/*
 * Turns the price bounds chosen on the seek bar into a new listing url for owner and reloads it.
 * It keeps the last "_" token of the filter key, drops every path segment of baseUrl that contains
 * "N-", and appends one new N- segment.
 */
package unnamed;

import android.view.View;

import java.util.StringTokenizer;

final class PriceClickListener implements View.OnClickListener {
    final ProductListFragment owner;
    final String filterKey;

    PriceClickListener(ProductListFragment owner, String filterKey) {
        this.owner = owner;
        this.filterKey = filterKey;
    }

    @Override
    public final void onClick(View v) {
        StringTokenizer st = new StringTokenizer(filterKey, "_");
        String lastToken = "";
        while (st.hasMoreTokens()) {
            lastToken = st.nextToken();
        }

        st = new StringTokenizer(owner.baseUrl, "/");
        String newUrl = "";
        while (st.hasMoreTokens()) {
            String token = st.nextToken();
            if (!token.contains("N-")) {
                newUrl += "/" + token;
            }
        }
        // Example: key "f_42", baseUrl "/a/N-7/b", bounds 10.4 and 99.6 give
        // "/a/b/N-42-prix~de-10-a-100".
        newUrl += "/N-" + lastToken + "-prix~de-"
                + Math.round(owner.selectedMinPrice) + "-a-"
                + Math.round(owner.selectedMaxPrice);

        owner.url = newUrl;
        owner.loadProducts();
    }
}
