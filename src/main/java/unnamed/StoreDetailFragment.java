/*
 * Shows one store's address, phone, weekly hours and a static map. Buttons switch between the
 * address and hours panels, open a route, place a call after confirmation, and select the store.
 * newInstance puts the store in the arguments. onCreateView reads it, fills every text view and
 * copies the coordinates, and only then attaches the click listeners, so onClick always sees a
 * loaded store and real coordinates. The call dialog's OK button goes through CallConfirmListener,
 * which reads the store field.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.dalvezo.android.R;

public final class StoreDetailFragment extends Fragment
        implements View.OnClickListener {

    /**
     * The hosting activity, set in onCreateView; the call dialog is built on it.
     */
    private Context context;
    /**
     * The hosting activity, which must implement StoreSelectListener.
     */
    private StoreSelectListener selectListener;
    /**
     * Package-visible so CallConfirmListener can read the phone number.
     */
    Store store;

    private ImageButton addressButton;
    private ImageButton callButton;
    private ImageButton routeButton;
    private ImageButton scheduleButton;
    private Button selectButton;

    private LinearLayout addressLayout;
    private LinearLayout scheduleLayout;

    private TextView addressText;
    private TextView cityText;
    private TextView phoneText;

    private TextView mondayText;
    private TextView tuesdayText;
    private TextView wednesdayText;
    private TextView thursdayText;
    private TextView fridayText;
    private TextView saturdayText;
    private TextView sundayText;

    /**
     * These stay 0.0 until onCreateView copies the store's coordinates.
     */
    private double latitude = 0.0;
    private double longitude = 0.0;

    /**
     * The store goes into the arguments, which a fragment the system recreates gets back.
     * onCreateView takes it, with the hosting activity as context and listener.
     */
    public static StoreDetailFragment newInstance(final Context context, final Store store, StoreSelectListener storeListener) {

        final StoreDetailFragment fragment = new StoreDetailFragment();
        final Bundle arguments = new Bundle();
        arguments.putSerializable("store", store);
        fragment.setArguments(arguments);

        return fragment;
    }

    public final void onClick(final View view) {

        // Each case matches a button id wired in onCreateView; any other id does nothing.
        switch (view.getId()) {

            case R.id.store_detail_button_address:

                // The address and schedule panels are exclusive: showing one hides the other.
                addressLayout.setVisibility(View.VISIBLE);
                scheduleLayout.setVisibility(View.GONE);
                break;

            case R.id.store_detail_button_schedule:

                addressLayout.setVisibility(View.GONE);
                scheduleLayout.setVisibility(View.VISIBLE);
                break;

            case R.id.store_detail_button_root:

                //generate route to store
                final Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?daddr=" + latitude + "," + longitude));
                // The destination is the store's coordinates as "latitude,longitude", for example
                // 48.85,2.35; the view intent lets any app that handles the link open it.
                startActivity(intent);
                // Called right after startActivity so the new screen enters with the down-in,
                // top-out animation.
                getActivity().overridePendingTransition(R.anim.down_in, R.anim.top_out);
                break;

            case R.id.store_detail_button_call:

                // The title names the store; OK dials through CallConfirmListener, and cancel only
                // closes the dialog.
                final AlertDialog.Builder phoneAlertBuilder = new AlertDialog.Builder(context);
                phoneAlertBuilder.setTitle("Souhaitez-vous appeler " + store.getName() + "?");
                phoneAlertBuilder.setIcon(R.drawable.ic_launcher);
                phoneAlertBuilder.setPositiveButton("OK", new CallConfirmListener(this));
                phoneAlertBuilder.setNegativeButton("ANNULER", new CancelListener(this));
                phoneAlertBuilder.show();
                break;

            case R.id.store_detail_button_select:

                // The store from the arguments: the one passed to newInstance, or a copy of it in a
                // fragment the system recreated.
                selectListener.onStoreSelected(store);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_sstore_detail, container, false);
        context = getActivity();
        selectListener = (StoreSelectListener) getActivity();
        // A fragment built without newInstance has no arguments and fails here with a
        // NullPointerException.
        store = (Store) getArguments().getSerializable("store");
        // initialize the widgets
        addressButton = (ImageButton) view.findViewById(R.id.store_detail_button_address);
        callButton = (ImageButton) view.findViewById(R.id.store_detail_button_call);
        routeButton = (ImageButton) view.findViewById(R.id.store_detail_button_root);
        scheduleButton = (ImageButton) view.findViewById(R.id.store_detail_button_schedule);
        selectButton = (Button) view.findViewById(R.id.store_detail_button_select);

        addressLayout = (LinearLayout) view.findViewById(R.id.store_detail_linearlayout_address);
        scheduleLayout = (LinearLayout) view.findViewById(R.id.store_detail_linearlayout_schedule);

        addressText = (TextView) view.findViewById(R.id.store_detail_textview_address);
        cityText = (TextView) view.findViewById(R.id.store_detail_textview_zipcode_city);
        phoneText = (TextView) view.findViewById(R.id.store_detail_textview_phone);

        mondayText = (TextView) view.findViewById(R.id.store_detail_textview_mon);
        tuesdayText = (TextView) view.findViewById(R.id.store_detail_textview_tue);
        wednesdayText = (TextView) view.findViewById(R.id.store_detail_textview_wen);
        thursdayText = (TextView) view.findViewById(R.id.store_detail_textview_thu);
        fridayText = (TextView) view.findViewById(R.id.store_detail_textview_fri);
        saturdayText = (TextView) view.findViewById(R.id.store_detail_textview_sat);
        sundayText = (TextView) view.findViewById(R.id.store_detail_textview_sun);

        addressText.setText(store.getAddress());
        // Postal code and city share one line, separated by a space, as in the list rows.
        cityText.setText(store.getPostalCode() + " " + store.getCity());
        phoneText.setText(store.getPhone());
        // Opening hours are read by index, 0 for Monday through 6 for Sunday, so the list needs at
        // least seven entries or get throws IndexOutOfBoundsException.
        mondayText.setText("LUNDI : " + store.getOpeningHours().get(0));
        tuesdayText.setText("MARDI : " + store.getOpeningHours().get(1));
        wednesdayText.setText("MERCREDI : " + store.getOpeningHours().get(2));
        thursdayText.setText("JEUDI : " + store.getOpeningHours().get(3));
        fridayText.setText("VENDREDI : " + store.getOpeningHours().get(4));
        saturdayText.setText("SAMEDI : " + store.getOpeningHours().get(5));
        sundayText.setText("DIMANCHE : " + store.getOpeningHours().get(6));

        // get the latitude and longitude of the store
        latitude = store.getLatitude();
        longitude = store.getLongitude();
        // The static map is centred on the store at zoom 16 and carries a red marker labelled B at
        // the same point.
        String imageWebAddress = "http://maps.googleapis.com/maps/api/staticmap?center="
                + latitude +"," + longitude +"&zoom=16&size=480x300&maptype=roadmap&markers=color:red%7C" +
                "color:red%7Clabel:B%7C" + latitude + "," + longitude +
                "&sensor=false&key=YOUR_GOOGLE_MAPS_API_KEY";

        ImageView image = (ImageView) view.findViewById(R.id.store_detail_imageview);
        AQuery aq = new AQuery(context);
        // AQuery fetches the map image in the background and sets it on the ImageView when it
        // arrives.
        aq.id(image).image(imageWebAddress);

        // Listeners are attached only after the store and coordinates are loaded, so no click can
        // see the 0.0 defaults.
        addressButton.setOnClickListener(this);
        callButton.setOnClickListener(this);
        routeButton.setOnClickListener(this);
        scheduleButton.setOnClickListener(this);
        selectButton.setOnClickListener(this);
        return view;
    }
}
