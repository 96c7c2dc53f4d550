/*
 * Shows the stored cart in a list with three totals and opens a checkout web view. newInstance
 * must run first, since it sets the static appContext that onCreateView and onCartUpdated pass to
 * CartDao and CartAdapter. onCreateView loads every cart row through CartDao, binds the rows to a
 * CartAdapter that reports removals back through onCartUpdated, and fills in the totals.
 * onCartUpdated deletes one product, reloads the rows and refreshes both the totals and the
 * adapter.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvezo.android.R;
import com.dalvezo.android.app.smartphone.cart.CartWebView;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Fragment Smartphone Home Cart
 */
public final class CartFragment extends Fragment implements View.OnClickListener, CartUpdateListener {

    /**
     * Static, so it is shared by every CartFragment and holds the context from the latest
     * newInstance call.
     */
    public static Context appContext;
    private Button checkoutButton;
    private ListView cartListView;
    private TextView billTextView;
    private TextView ecoPartTextView;
    private TextView ecoMobTextView;
    /**
     * Rows from the last CartDao.findAll; onClick reads them to decide whether checkout may start.
     */
    private ArrayList<Place> cartItems;
    private CartAdapter cartAdapter;
    private CartDao cartDao;
    /**
     * Running sums that each updateTotals call rebuilds from zero.
     */
    double totalPrice = 0;
    double totalEcoPart = 0;
    double totalEcoMob = 0;

    /**
     * Creates a new instance
     */
    public static CartFragment newInstance(Context p_context) {

        CartFragment ret = new CartFragment();
        appContext = p_context;

        return ret;
    }

    /**
     * Computes and displays the cart totals
     */
    private void updateTotals(ArrayList<Place> cartItems) {
        // Reset first so that a second call, after an item is removed, does not add onto the old
        // sums.
        totalPrice = 0;
        totalEcoPart = 0;
        totalEcoMob = 0;

        if (cartItems != null) {
            for (Place cartItem : cartItems) {
                // Each sum weights a per-item amount by status: an item with status 2 and latitude
                // 10.5 plus one with status 1 and latitude 4 give a totalPrice of 25.0.
                totalPrice += (cartItem.status * cartItem.latitude);
                totalEcoPart += (cartItem.status * cartItem.longitude);
                totalEcoMob += (cartItem.status * cartItem.altitude);
            }
        }

        // DecimalFormat built from a pattern uses the default locale's symbols, so 25.0 shows as
        // 25.00€ or 25,00€ depending on the device.
        DecimalFormat df = new DecimalFormat("0.00");
        billTextView.setText(df.format(totalPrice) + "\u20AC");
        ecoPartTextView.setText("Dont total éco-participation : " + df.format(totalEcoPart) + "\u20AC");
        ecoMobTextView.setText("Dont total éco-mobilier  : " + df.format(totalEcoMob) + "\u20AC");
    }


    /**
     * Called with the id of a removed product; it deletes the cart rows for that id, then rereads
     * the cart instead of editing cartItems in place, so the list and totals match the stored
     * rows.
     */
    @Override
    public final void onCartUpdated(final int productId) {

        cartDao = new CartDao(appContext);
        cartDao.open();

        cartDao.deleteByProductId(productId);
        cartDao.close();

        // Make the query, again!
        cartDao.open();
        // The DAO is opened again after the close above because each open and close pair wraps a
        // single operation.
        cartItems = cartDao.findAll();
        cartDao.close();

        updateTotals(cartItems);

        // Hands the fresh rows to the adapter so the list drops the removed item.
        cartAdapter.updateItems(cartItems);
    }

    /*
     * (non-Javadoc)
     *
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
	public final void onClick(View view) {

        switch (view.getId()) {

            case R.id.fragment_shome_cart_button:
                // An empty or unloaded cart makes the button do nothing.
                if (cartItems != null && cartItems.size() > 0) {
                    Intent intent = new Intent(appContext, CartWebView.class);
                    startActivity(intent);
                }
                break;
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater,
     * android.view.ViewGroup, android.os.Bundle)
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate layout
        View ret = inflater.inflate(R.layout.fragment_shome_cart, container, false);

        // Find views
        checkoutButton = (Button) ret.findViewById(R.id.fragment_shome_cart_button);
        cartListView = (ListView) ret.findViewById(R.id.fragment_shome_cart_listview);
        billTextView = (TextView) ret.findViewById(R.id.fragment_shome_cart_textview_bill);
        ecoPartTextView = (TextView) ret.findViewById(R.id.fragment_shome_cart_textview_eco_part);
        ecoMobTextView = (TextView) ret.findViewById(R.id.fragment_shome_cart_textview_eco_mob);

        // Set the event
        checkoutButton.setOnClickListener(this);

        // The cart is read here on each view creation; later changes arrive only through
        // onCartUpdated.
        cartDao = new CartDao(appContext);
        cartDao.open();
        cartItems = cartDao.findAll();
        cartDao.close();

        // When findAll returns null, no adapter is set and the total views keep their layout text.
        if (cartItems != null) {

            cartAdapter = new CartAdapter(getActivity(), appContext, cartItems, this);
            cartListView.setAdapter(cartAdapter);

            // Bill
            updateTotals(cartItems);
        }

        return ret;
    }
}
