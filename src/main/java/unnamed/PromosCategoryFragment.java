package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dalvezo.android.R;

import java.util.ArrayList;

/**
 * PromosCategoryFragment displays the category of the selected
 * promotion's action on the click on the item.
 * 
 */
public final class PromosCategoryFragment extends Fragment implements AdapterView.OnItemClickListener {
	
	private ListView listView;
	// Adapter
	private PromoCategoryAdapter adapter;

	// Variables for list
	private ArrayList<CodedLabel> promoItems;
	/**
	 * Each instance reads its list, mode and id from its arguments in onCreateView, and takes the
	 * hosting activity as context and listener.
	 */
	private int mode;
	private int promoId;
	private TractListener callback;
	private Context context;
	
	/**
	 * Factory method for this fragment. The list, mode and id go into the arguments, which a
	 * fragment the system recreates gets back; ctx and listener are the hosting activity, which
	 * onCreateView takes itself.
	 * @param ctx
	 * 				Context of the parent activity.
	 * @param prodPromoItem
	 * 				List of the promotion actions.
	 * @param mode
	 * 				Display mode: 1 for categories, 2 for sub-categories, 3 for products.
	 * @param promoId
	 * 				Current promotion ID.
	 * @param listener
	 * 				Event listener.
	 * @return
	 * 			New instance of PromosCategoryFragment.
	 */
	public static PromosCategoryFragment newInstance(Context ctx, ArrayList<CodedLabel> prodPromoItem, int mode, int promoId, TractListener listener) {
		
		PromosCategoryFragment fragment = new PromosCategoryFragment();
		
		Bundle arguments = new Bundle();
		arguments.putSerializable("promoItems", prodPromoItem);
		// 1 is categories, 2 sub-categories, 3 products.
		arguments.putInt("mode", mode);
		arguments.putInt("promoId", promoId);
		fragment.setArguments(arguments);
		
		return fragment;
	}
	
	@Override
	public final View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {

		// Inflate layout for this fragment
		View view = inflater.inflate(R.layout.fragment_spromos_category, container, false);
		context = getActivity();
		callback = (TractListener) getActivity();
		promoItems = (ArrayList<CodedLabel>) getArguments().getSerializable("promoItems");
		mode = getArguments().getInt("mode");
		promoId = getArguments().getInt("promoId");
        
        adapter = new PromoCategoryAdapter(context, promoItems);
        
        listView = (ListView) view.findViewById(R.id.fragment_spromos_category_listview);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setSelector(R.drawable.list_selector_on_top);
        listView.setDrawSelectorOnTop(true);
        
		return view;
	}

	@Override
	public final void onItemClick(final AdapterView<?> l, final View v,
			final int position, final long id) {
		ArrayList<CodedLabel> codes;
		// A null list makes clicks do nothing.
		if(promoItems != null){
			
			switch (mode) {
			case 1:
				// Each click opens a fresh DAO and closes it before the callback.
				CategoryDao categoryDao = new CategoryDao(context);
				categoryDao.open();
				// Sub-categories of the clicked code within promoId.
				codes = categoryDao.findSubCategories(promoId, promoItems.get(position).code);
				categoryDao.close();
				
				callback.onPromoCategoryLoaded(promoId, codes);
				break;

			case 2:
				CategoryDao subCategoryDao = new CategoryDao(context);
				subCategoryDao.open();
				// Mode 2 passes the item's parent id together with its code.
				codes = subCategoryDao.findSubSubCategories(promoId, promoItems.get(position).parentId, promoItems.get(position).code);
				subCategoryDao.close();
				
				callback.onPromoCategoryLoaded(promoId, codes);
				break;

			case 3:
				// Mode 3 reports products through onProductsSelected instead of onPromoCategoryLoaded.
				ProductDao productDao = new ProductDao(context);
				productDao.open();
				ArrayList<RecordData> products = productDao.findProducts(promoId, promoItems.get(position).parentId, promoItems.get(position).code);
				productDao.close();
				
				callback.onProductsSelected(products);
				break;

			// Any other mode ignores the click.
			default:
				break;
			}
		}
	
	}

}
