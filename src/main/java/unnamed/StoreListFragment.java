/*
 * Lists stores with a search field and reorders them by distance whenever a location fix arrives.
 * onCreate reads the stores from the arguments and creates the LocationHelper. onStart connects
 * its client, and onConnected asks for updates. Each onLocationChanged reloads stores through
 * StoreHelper, sets their distances and replaces the adapter. Typing runs StoreFilter over the
 * adapter, and a tapped row goes to the host's onStoreClicked.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.dalvezo.android.R;
import com.google.android.gms.location.LocationRequest;

import java.util.ArrayList;
import java.util.Collections;

public final class StoreListFragment extends Fragment
        implements TextWatcher, AdapterView.OnItemClickListener, ConnectionCallbacks, OnConnectionFailedListener, LocationListener {

    private ArrayList<Store> stores;
    private Context context;
    private StoreClickListener storeListener;

    private LocationRequest locationRequest;
    private boolean firstLocation = true;

    private SharedPreferences preferences;
    private SharedPreferences.Editor preferencesEditor;
    private LocationHelper locationHelper;

    private StoreAdapter storeAdapter;
    private EditText searchField;
    private ListView storeList;

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // locationHelper is created in onCreate, which always runs before onStart.
        locationHelper.client.connect();
    }

    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {

        // Choose what to do based on the request code
        switch (requestCode) {
            case ResolvableError.RESOLUTION_REQUEST:

                switch (resultCode) {
                    case Activity.RESULT_OK:
                        getString(R.string.resolved);
                        break;
                    default:
                        getString(R.string.no_resolution);
                        break;
                }
                // Falls through: the unknown request code message is built here too
            default:
                getString(R.string.unknown_activity_request_code, requestCode);
                break;
        }
    }

    public static StoreListFragment newInstance(final Context context, final ArrayList<Store> stores, StoreClickListener storeClickListener) {
        final StoreListFragment fragment = new StoreListFragment();
        // The stores go into the arguments, which a fragment the system recreates gets back.
        // onCreate takes them, with the hosting activity as context and listener.
        final Bundle arguments = new Bundle();
        arguments.putSerializable("stores", stores);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        stores = (ArrayList<Store>) getArguments().getSerializable("stores");
        context = getActivity();
        // The hosting activity must implement StoreClickListener, or this cast throws
        // ClassCastException.
        storeListener = (StoreClickListener) getActivity();

        locationRequest = LocationRequest.a();
        locationRequest.c();
        locationRequest.b();
        locationRequest.d();

        firstLocation = true;
        // Open Shared Preferences
        preferences = context.getSharedPreferences("com.example.android.location.SHARED_PREFERENCES", Context.MODE_PRIVATE);
        // Get an editor
        preferencesEditor = preferences.edit();

        locationHelper = new LocationHelper(context, this, this);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.fragment_sstore_list, container, false);
        storeList = (ListView) view.findViewById(R.id.store_list_listview);
        // Built on the list from the arguments; onLocationChanged later swaps in a new adapter.
        storeAdapter = new StoreAdapter(context, stores);
        storeList.setAdapter(storeAdapter);
        storeList.setOnItemClickListener(this);
        searchField = (EditText) view.findViewById(R.id.store_list_edittext);
        // Every edit of the search field reaches onTextChanged below.
        searchField.addTextChangedListener(this);
        return view;
    }

    @Override
    public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        // The position indexes the adapter's current, possibly filtered, list, so the listener
        // gets the store in the tapped row.
        storeListener.onStoreClicked(storeAdapter.getStore(position));
    }

    @Override
    public final void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
        // count is the number of characters just inserted, so 0 means text was only removed. Going
        // from "lyon" to "lyo" resets to all stores before filtering by "lyo", while going from
        // "ly" to "lyo" filters the already narrowed list.
        if (count == 0) {
            //Il s'agit d'une suppression - on remet dans la liste tous les magasins
            storeAdapter.resetStores();
        }
        // Filtering runs asynchronously, so the rows change after this method returns.
        storeAdapter.getFilter().filter(s.toString());
    }

    @Override
    public void onConnected() {
        // This fragment receives every update through onLocationChanged.
        locationHelper.client.requestLocationUpdates(locationRequest, this);
    }

    @Override
    public void onLocationChanged(Location location) {
        if (location != null) {
            // Each fix reloads the stored list rather than reusing the one on screen.
            ArrayList<Store> stores_filter = StoreHelper.loadStores(context);
            // No stored file yet: the current list stays.
            if (stores_filter == null) {
                return;
            }
            for (Store store : stores_filter) {

                float[] dist = new float[4];
                // distanceBetween writes metres to dist[0]; dividing by 1000 gives kilometres, so
                // 2500 m becomes 2.5, which StoreAdapter shows as "2.5 Km".
                Location.distanceBetween(location.getLatitude(), location.getLongitude(), store.getLatitude(), store.getLongitude(), dist);
                store.setDistance(dist[0]/1000);
            }
            // Sorting uses Store's natural ordering.
            Collections.sort(stores_filter);
            if (stores_filter != null && stores_filter.size() > 0) {
                // The new adapter starts unfiltered and ignores any text in the search field.
                storeAdapter = new StoreAdapter(context, stores_filter);
                storeList.setAdapter(storeAdapter);
            }
        }
    }

    @Override
    public void onResolutionNeeded(ResolvableError resolvableError) {
        // An error without a resolution is dropped, and a failed start is caught and ignored.
        if (resolvableError.hasResolution()) {
            try {
                // Start an Activity that tries to resolve the error
                resolvableError.startResolution(getActivity());
            } catch (IntentSender.SendIntentException e) {
            }
        }
    }


}
