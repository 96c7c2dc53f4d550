/*
 * Home screen panel with four image buttons that open the catalog, products, promotions or search
 * screen. onCreateView inflates the layout, stores the host activity as context and registers the
 * fragment as the click listener of all four buttons. onClick then maps the clicked view's id to
 * the activity class to start. Every branch starts its activity with FLAG_ACTIVITY_CLEAR_TOP and a
 * fade transition.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.dalvezo.android.R;
import com.dalvezo.android.app.smartphone.catalog.SCatalog;
import com.dalvezo.android.app.smartphone.catalog.SProduct;
import com.dalvezo.android.app.smartphone.catalog.SPromos;
import com.dalvezo.android.app.smartphone.catalog.SSearch;

/**
 * Catalog fragment of the home screen
 * 
 */
public final class HomeCatalogFragment extends Fragment implements View.OnClickListener {

	private ImageButton catalogButton;
	private ImageButton productsButton;
	private ImageButton promosButton;
	private ImageButton searchButton;

	/**
	 * The hosting activity, taken in onCreateView, so a fragment the system recreates has it too.
	 * onClick builds its intents with it.
	 */
	private Context context;

	/**
	 * context is the hosting activity, which onCreateView takes itself. The fragment carries no
	 * arguments bundle.
	 */
	public static HomeCatalogFragment newInstance(Context context) {
		HomeCatalogFragment f = new HomeCatalogFragment();
		return f;
	}

	@Override
	public final void onClick(final View v) {
		Intent intent;
		// Only the four buttons have this fragment as their listener, so only their ids arrive
		// here; the default branch ignores anything else.
		switch (v.getId()) {
			case R.id.main_catalog_button_catalog:
				 intent = new Intent(context, SCatalog.class);
				 // With CLEAR_TOP, if the target activity is already in the task, the activities
				 // above it are removed rather than another copy being stacked on top, so repeated
				 // taps don't pile up screens.
				 intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				 startActivity(intent);
				 // overridePendingTransition must follow startActivity because it applies to the
				 // transition just requested; it replaces the default animation with a fade.
				 getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
				break;
			case R.id.main_catalog_button_products:
				 intent = new Intent(context, SProduct.class);
				 intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				 startActivity(intent);
				 getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
				break;
			case R.id.main_catalog_button_promos:
				 intent = new Intent(context, SPromos.class);
				 intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				 startActivity(intent);
				 getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
				break;
			case R.id.main_catalog_button_search:
				 intent = new Intent(context, SSearch.class);
				 intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				 startActivity(intent);
				 getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
				break;
			default:
				break;
		}
	}

	@Override
	public final View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		
		// Inflate layout for this fragment
		View v = inflater.inflate(R.layout.fragment_shome_catalog, container, false);
		// context is set before any listener is attached, so onClick never runs with it unset.
		context = getActivity();

		// Find Views
		catalogButton=(ImageButton)v.findViewById(R.id.main_catalog_button_catalog);
		productsButton=(ImageButton)v.findViewById(R.id.main_catalog_button_products);
		promosButton=(ImageButton)v.findViewById(R.id.main_catalog_button_promos);
		searchButton=(ImageButton)v.findViewById(R.id.main_catalog_button_search);
		
		// Listeners
		catalogButton.setOnClickListener(this);
		productsButton.setOnClickListener(this);
		promosButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		
		return v;
	}

}
