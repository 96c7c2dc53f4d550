/*
 * Lists every tract from TractDao. On a tap, it loads that tract's categories from CategoryDao and
 * hands the tract id and the categories to the host's onPromoCategoryLoaded. Each DAO is opened,
 * queried once and closed within a single method, on the UI thread.
 */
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

public final class TractFragment extends Fragment
        implements AdapterView.OnItemClickListener {

    private TractAdapter tractAdapter;
    private ArrayList<DetailRecord> tracts;
    private ListView tractList;
    private Context context;
    private TractListener tractListener;

    /**
     * The hosting activity is the context and the listener; onCreateView takes it, so a fragment
     * the system recreates has them too.
     */
    public static TractFragment newInstance(final Context context, TractListener tractListener) {
        TractFragment myFragment = new TractFragment();
        return myFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_spromos_tract, container, false);
        context = getActivity();
        // The host must implement TractListener, or this cast throws ClassCastException.
        tractListener = (TractListener) getActivity();

        TractDao tractDao = new TractDao(context);
        tractDao.open();
        // The tracts are read once each time the view is created, so later database changes appear
        // only when the view is recreated.
        tracts = tractDao.getAllTracts();
        tractDao.close();
        tractAdapter = new TractAdapter(context, tracts);
        tractList = (ListView) view.findViewById(R.id.fragment_spromos_tract_listview);
        tractList.setAdapter(tractAdapter);
        tractList.setOnItemClickListener(this);
        tractList.setSelector(R.drawable.list_selector_on_top);
        tractList.setDrawSelectorOnTop(true);
        return view;
    }

    public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {

        CategoryDao categoryDao = new CategoryDao(context);
        categoryDao.open();
        // The tapped position indexes the same list the adapter shows.
        ArrayList<CodedLabel> categoryLabels = categoryDao.findCategoriesByTract(tractAdapter.getTract(position).id);
        categoryDao.close();
        // The listener gets the same tract id used for the query, so the id and the categories
        // always match.
        tractListener.onPromoCategoryLoaded(tractAdapter.getTract(position).id, categoryLabels);
    }
}
