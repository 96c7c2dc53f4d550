/*
 * Lists the products passed to newInstance and opens SProductDetail for a tapped row. newInstance
 * stores the list in the arguments under "products". onCreateView reads it back, builds a
 * TractProductAdapter over it and wires up the ListView, and onItemClick relies on the adapter
 * built there.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dalvezo.android.R;
import com.dalvezo.android.app.smartphone.product.SProductDetail;

import java.util.ArrayList;

public final class ProductsFragment extends Fragment
        implements AdapterView.OnItemClickListener {

    private TractProductAdapter productAdapter;
    private ArrayList<RecordData> products;
    private ListView productList;
    private Context context;
    private TractListener tractListener;

    /**
     * The products go into the arguments, which a fragment the system recreates gets back.
     * onCreateView takes them, with the hosting activity as context and listener.
     */
    public static ProductsFragment newInstance(final Context context, final ArrayList<RecordData> products, TractListener tractListener) {
        ProductsFragment myFragment = new ProductsFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("products", products);
        myFragment.setArguments(arguments);
        return myFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_spromos_products, container, false);
        context = getActivity();
        // The host activity must implement TractListener, or this cast throws ClassCastException.
        tractListener = (TractListener) getActivity();
        // A fragment built without newInstance has no arguments, and this line then throws
        // NullPointerException.
        products = (ArrayList<RecordData>) getArguments().getSerializable("products");
        productAdapter = new TractProductAdapter(context, products);
        productList = (ListView) view.findViewById(R.id.fragment_spromos_products_listview);
        productList.setOnItemClickListener(this);
        productList.setAdapter(productAdapter);
        productList.setSelector(R.drawable.list_selector_on_top);
        // Draws the pressed highlight over the row content rather than behind it.
        productList.setDrawSelectorOnTop(true);
        return view;
    }

    public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {

        Intent intent = new Intent(context, SProductDetail.class);
        // CLEAR_TOP closes any activities above an SProductDetail already in the task instead of
        // stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The record comes from the adapter at the tapped position, so it matches the row the user
        // saw.
        intent.putExtra("BUNDLE_PRODUCT_TRACT", productAdapter.getRecord(position));
        getActivity().startActivity(intent);
        getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
