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

	private static Hashtable<String, String> toMap(ArrayList<String> paramArrayList1,
			ArrayList<String> paramArrayList2) {
		Hashtable<String, String> localHashtable = new Hashtable<String, String>();
		if (paramArrayList2 != null) {
			for (int i = 0; i < paramArrayList1.size(); i++) {
				localHashtable.put(paramArrayList1.get(i),
						paramArrayList2.get(i));
			}
		}

		return localHashtable;
	}

	@Override
	protected void onHandleIntent(Intent paramIntent) {
		switch (paramIntent.getExtras().getInt("com.android.phoceis.vision.action")) {

		case 2:
			ResultReceiver extras2 = (ResultReceiver) paramIntent
					.getExtras().getParcelable(
							"com.android.phoceis.vision.resultreceiver");
			new VisitReporter(this, extras2)
					.reportVisits(VisionTracker.getInstance()
							.getSecurityKey());
			break;

		case 3:
			Bundle extras4 = paramIntent.getExtras();
			Hashtable<String, String> details5 = toMap(
					extras4.getStringArrayList("com.android.phoceis.vision.manydetailskey"),
					extras4.getStringArrayList("com.android.phoceis.vision.manydetailsvalues"));
			ResultReceiver resultReceiver6 = (ResultReceiver) extras4.getParcelable("com.android.phoceis.vision.resultreceiver");
			DeviceRegistrar deviceRegistrar7 = new DeviceRegistrar(this,resultReceiver6);
			VisionTracker.getInstance().getSecurityKey();
			deviceRegistrar7.register(details5);
			break;

		case 4:
			ResultReceiver resultReceiver1 = (ResultReceiver) paramIntent.getExtras().getParcelable("com.android.phoceis.vision.resultreceiver");
			CustomerDetailsSync customerDetailsSync2 = new CustomerDetailsSync(this, resultReceiver1);
			VisionTracker.getInstance().getSecurityKey();
			customerDetailsSync2.fetchDetails();
			break;

		case 5:
			ResultReceiver extras1 = (ResultReceiver) paramIntent
					.getExtras().getParcelable(
							"com.android.phoceis.vision.resultreceiver");
			new NavigationStartReporter(this, extras1)
					.send(VisionTracker.getInstance().getSecurityKey());

			break;

		case 6:
			ResultReceiver resultReceiver = (ResultReceiver) paramIntent
					.getExtras().getParcelable(
							"com.android.phoceis.vision.resultreceiver");
			NavigationEndReporter navigationEndReporter = new NavigationEndReporter(
					this, resultReceiver);
			VisionTracker.getInstance().getSecurityKey();
			navigationEndReporter.send();
			break;

		case 7:
			Bundle bundle = paramIntent.getExtras();
			String s = bundle
					.getString("com.android.phoceis.vision.pushaddress");
			ResultReceiver pushRegistrarReceiver = (ResultReceiver) bundle
					.getParcelable("com.android.phoceis.vision.resultreceiver");
			new PushAddressRegistrar(this, pushRegistrarReceiver).register(s);

			break;

		case 8:
			ResultReceiver extras = (ResultReceiver) paramIntent
					.getExtras().getParcelable(
							"com.android.phoceis.vision.resultreceiver");
			CustomerDetailsSync customerDetailsSync = new CustomerDetailsSync(
					this, extras);
			VisionTracker.getInstance().getSecurityKey();
			customerDetailsSync.uploadDetails();
			break;

		case 1:

			Bundle extras3 = paramIntent.getExtras();
			String pageView = extras3
					.getString("com.android.phoceis.vision.pageview");

			String event = extras3.getString("com.android.phoceis.vision.event");
			Hashtable<String, String> details = toMap(
					extras3.getStringArrayList("com.android.phoceis.vision.manydetailskey"),
					extras3.getStringArrayList("com.android.phoceis.vision.manydetailsvalues"));

			boolean wifi = extras3.getBoolean("com.android.phoceis.vision.wifienable");
			Location location = (Location) extras3.getParcelable("com.android.phoceis.vision.location");

			EventStore database = new EventStore(this);
			database.open();
			Visit visit = null;
			if (event != null)
				visit = new EventVisit(pageView, event, details);
			else
				visit = new Visit(pageView, details);

			if (location != null) {

				visit.latitude = location.getLatitude() == 0.0 ? null : Double.valueOf(location.getLatitude());
				visit.longitude = location.getLongitude() == 0.0 ? null : Double.valueOf(location.getLongitude());

			}
			visit.wifi = wifi;

			database.database.beginTransaction();
			{
				ContentValues eventValue=new ContentValues();

				eventValue.put("date", new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(visit.date));
				eventValue.put("page_view", visit.viewCode);
				eventValue.put("wifi_enable", visit.wifi ? 1 : 0);

				NumberFormat numberFormat = NumberFormat.getInstance(Locale.ENGLISH);
				numberFormat.setMaximumFractionDigits(7);

				if (visit.latitude != null)
					eventValue.put("latitude", Double.valueOf(numberFormat.format(visit.latitude.doubleValue())));
				if (visit.longitude != null)
					eventValue.put("longitude", Double.valueOf(numberFormat.format(visit.longitude.doubleValue())));
				if ((visit.getClass() == EventVisit.class))
					eventValue.put("event_name", ((EventVisit) visit).getEventName());

				long rowID = database.database.insert("events", null,eventValue);

				if (details != null)
					for (Enumeration<String> enumeration = details.keys(); enumeration.hasMoreElements();) {
						String key = enumeration.nextElement();
						ContentValues values1 = new ContentValues();

						values1.put("id_event", Long.valueOf(rowID));
						values1.put("key", key);
						values1.put("value", details.get(key));
						database.database.insert("events_details", null,values1);
					}

			}
			database.database.setTransactionSuccessful();
			database.database.endTransaction();
			database.dbHelper.close();

			return;
		}

	}
}
