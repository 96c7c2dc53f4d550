/*
 * Shows a list of categories and hands a tapped row to a callback: a category with children goes
 * to onCategorySelected, and one without goes to onProductSelected with its url. setCategories
 * must be called before the view is built, because onCreateView passes the list straight to the
 * adapter. newInstance stores the callback in a static field, so every instance shares it and the
 * last call sets it.
 */
package unnamed;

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
 * Category list page of the catalog
 * 
 */
public final class CategoryListFragment extends Fragment implements AdapterView.OnItemClickListener {
	
	private ArrayList<Category> categories;
	private ListView listView;
	private CategoryAdapter adapter;
	
	private static LoadCallback listener;
	
	public static CategoryListFragment newInstance(LoadCallback loadCallback) {
		CategoryListFragment fragment = new CategoryListFragment();
		listener = loadCallback;
		return fragment;
	}
	
	/**
	 * Sets category list.
	 * 
	 * @param categories Category list.
	 */
	public final void setCategories(ArrayList<Category> categories) {
		this.categories = categories;
	}
	
	@Override
	public final View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {

		// Inflate layout for this fragment
        View view = inflater.inflate(R.layout.compario_category_list,
                container, false);
        
        adapter = new CategoryAdapter(getActivity(), categories);
        listView = (ListView) view.findViewById(R.id.compario_category_list_listview);
        listView.setAdapter(adapter);
        listView.setSelector(R.drawable.list_selector_on_top);
        listView.setDrawSelectorOnTop(true);
        listView.setOnItemClickListener(this);
		return view;
	}

	@Override
	public final void onItemClick(final AdapterView<?> adapter, final View view,
			final int position, final long id) {
		// position indexes categories directly, because the adapter shown in the list was built on
		// this same list.
		Category selected = categories.get(position);
		if (selected.hasChildren()) {
			listener.onCategorySelected(selected);
		} else {
			listener.onProductSelected(selected.url);
		}
	}

}
