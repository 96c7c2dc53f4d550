/*
 * Runs background jobs chosen by the integer extra "com.android.phoceis.vision.action". Codes 2 to
 * 8 each take a ResultReceiver from the extras and hand it, with the service as context, to a
 * helper that reports, registers or syncs data. Code 1 builds a Visit or EventVisit from the
 * extras and stores it in local SQLite tables. The visit goes into "events" and its key/value
 * details into "events_details", both inside one transaction. Any other code falls through the
 * switch and does nothing.
 */
package com.android.phoceis.vision;

import android.app.IntentService;
import android.content.ContentValues;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.ResultReceiver;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;

import unnamed.CustomerDetailsSync;
import unnamed.DeviceRegistrar;
import unnamed.EventStore;
import unnamed.EventVisit;
import unnamed.NavigationEndReporter;
import unnamed.NavigationStartReporter;
import unnamed.PushAddressRegistrar;
import unnamed.VisionTracker;
import unnamed.Visit;
import unnamed.VisitReporter;

public class VisionService extends IntentService {

	public VisionService() {
		super("VisionIntentService");
	}

	/**
	 * Pairs keys.get(i) with values.get(i). For example, keys [a,b] and values [1,2] give {a=1,
	 * b=2}. A null values list yields an empty map, but when values is present keys must be
	 * non-null and values at least as long. Hashtable rejects null keys and values, and a repeated
	 * key keeps the later value.
	 */
	private static Hashtable<String, String> toMap(ArrayList<String> keys,
			ArrayList<String> values) {
		Hashtable<String, String> map = new Hashtable<String, String>();
		if (values != null) {
			for (int i = 0; i < keys.size(); i++) {
				map.put(keys.get(i),
						values.get(i));
			}
		}

		return map;
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// getExtras() must be non-null here, and codes other than 1 to 8 leave the intent
		// unhandled.
		switch (intent.getExtras().getInt("com.android.phoceis.vision.action")) {

		case 2:
			ResultReceiver visitsReceiver = intent
					.getExtras().getParcelable(
							"com.android.phoceis.vision.resultreceiver");
			new VisitReporter(this, visitsReceiver)
					.reportVisits(VisionTracker.getInstance()
							.getSecurityKey());
			break;

		case 3:
			Bundle registrationExtras = intent.getExtras();
			Hashtable<String, String> deviceDetails = toMap(
					registrationExtras.getStringArrayList("com.android.phoceis.vision.manydetailskey"),
					registrationExtras.getStringArrayList("com.android.phoceis.vision.manydetailsvalues"));
			ResultReceiver registrationReceiver = registrationExtras.getParcelable("com.android.phoceis.vision.resultreceiver");
			DeviceRegistrar deviceRegistrar = new DeviceRegistrar(this,registrationReceiver);
			VisionTracker.getInstance().getSecurityKey();
			deviceRegistrar.register(deviceDetails);
			break;

		case 4:
			ResultReceiver fetchReceiver = intent.getExtras().getParcelable("com.android.phoceis.vision.resultreceiver");
			CustomerDetailsSync detailsFetch = new CustomerDetailsSync(this, fetchReceiver);
			VisionTracker.getInstance().getSecurityKey();
			detailsFetch.fetchDetails();
			break;

		case 5:
			ResultReceiver startReceiver = intent
					.getExtras().getParcelable(
							"com.android.phoceis.vision.resultreceiver");
			new NavigationStartReporter(this, startReceiver)
					.send(VisionTracker.getInstance().getSecurityKey());

			break;

		case 6:
			ResultReceiver resultReceiver = intent
					.getExtras().getParcelable(
							"com.android.phoceis.vision.resultreceiver");
			NavigationEndReporter navigationEndReporter = new NavigationEndReporter(
					this, resultReceiver);
			VisionTracker.getInstance().getSecurityKey();
			navigationEndReporter.send();
			break;

		case 7:
			Bundle bundle = intent.getExtras();
			String pushAddress = bundle
					.getString("com.android.phoceis.vision.pushaddress");
			ResultReceiver pushRegistrarReceiver = bundle
					.getParcelable("com.android.phoceis.vision.resultreceiver");
			new PushAddressRegistrar(this, pushRegistrarReceiver).register(pushAddress);

			break;

		case 8:
			ResultReceiver uploadReceiver = intent
					.getExtras().getParcelable(
							"com.android.phoceis.vision.resultreceiver");
			CustomerDetailsSync customerDetailsSync = new CustomerDetailsSync(
					this, uploadReceiver);
			VisionTracker.getInstance().getSecurityKey();
			customerDetailsSync.uploadDetails();
			break;

		// A non-null event extra makes this an EventVisit carrying the event name, otherwise a
		// plain page-view Visit.
		case 1:

			Bundle eventExtras = intent.getExtras();
			String pageView = eventExtras
					.getString("com.android.phoceis.vision.pageview");

			String event = eventExtras.getString("com.android.phoceis.vision.event");
			Hashtable<String, String> details = toMap(
					eventExtras.getStringArrayList("com.android.phoceis.vision.manydetailskey"),
					eventExtras.getStringArrayList("com.android.phoceis.vision.manydetailsvalues"));

			boolean wifi = eventExtras.getBoolean("com.android.phoceis.vision.wifienable");
			Location location = eventExtras.getParcelable("com.android.phoceis.vision.location");

			EventStore database = new EventStore(this);
			database.open();
			Visit visit = null;
			if (event != null)
				visit = new EventVisit(pageView, event, details);
			else
				visit = new Visit(pageView, details);

			if (location != null) {

				// A coordinate of exactly 0.0 counts as missing and is stored as null, so its
				// column is left out of the row below.
				visit.latitude = location.getLatitude() == 0.0 ? null : Double.valueOf(location.getLatitude());
				visit.longitude = location.getLongitude() == 0.0 ? null : Double.valueOf(location.getLongitude());

			}
			visit.wifi = wifi;

			// The event row and all its detail rows commit together, or none of them do.
			database.database.beginTransaction();
			{
				ContentValues eventValue=new ContentValues();

				// The date is written as text in day/month/year order with a 24-hour clock, e.g.
				// "05/03/2012 14:07:09".
				eventValue.put("date", new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(visit.date));
				eventValue.put("page_view", visit.viewCode);
				eventValue.put("wifi_enable", visit.wifi ? 1 : 0);

				// ENGLISH keeps '.' as the decimal separator so Double.valueOf can parse the text
				// back. The seven-digit limit rounds, e.g. 2.29448456 becomes 2.2944846.
				NumberFormat numberFormat = NumberFormat.getInstance(Locale.ENGLISH);
				numberFormat.setMaximumFractionDigits(7);

				if (visit.latitude != null)
					eventValue.put("latitude", Double.valueOf(numberFormat.format(visit.latitude.doubleValue())));
				if (visit.longitude != null)
					eventValue.put("longitude", Double.valueOf(numberFormat.format(visit.longitude.doubleValue())));
				// This is an exact class comparison, so only a direct EventVisit gets an
				// event_name column.
				if ((visit.getClass() == EventVisit.class))
					eventValue.put("event_name", ((EventVisit) visit).getEventName());

				// insert returns the new row id, which each detail row stores as its id_event
				// link; on failure it returns -1.
				long rowID = database.database.insert("events", null,eventValue);

				if (details != null)
					for (Enumeration<String> enumeration = details.keys(); enumeration.hasMoreElements();) {
						String key = enumeration.nextElement();
						ContentValues detailValues = new ContentValues();

						detailValues.put("id_event", Long.valueOf(rowID));
						detailValues.put("key", key);
						detailValues.put("value", details.get(key));
						database.database.insert("events_details", null,detailValues);
					}

			}
			// It must precede endTransaction, otherwise endTransaction rolls everything back.
			database.database.setTransactionSuccessful();
			database.database.endTransaction();
			database.dbHelper.close();

			return;
		}

	}
}
