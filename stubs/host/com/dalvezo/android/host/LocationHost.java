// Stand-in for the Play services location host, a remote service: answers GmsClient's bind and reports the position its caller gives.
package com.dalvezo.android.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.gms.internal.bi;
import com.google.android.gms.location.LocationRequest;

import java.util.ArrayList;
import java.util.List;

import unnamed.GmsClient;
import unnamed.ILocationCallback;
import unnamed.ILocationStatusCallback;
import unnamed.LocationServiceStub;
import unnamed.ServiceBroker;
import unnamed.ServiceCallbacks;

/**
 * register makes Robolectric answer the bind of LocationClient's intent with the host's broker,
 * whose getLocationService hands back the location service. setPosition gives the device's
 * position: every registered callback receives it, and a later request receives it at once.
 */
public final class LocationHost {

	/** LocationClient.getStartServiceAction. */
	private static final String ACTION = "com.google.android.location.internal.GoogleLocationManagerService.START";

	private static final List<ILocationCallback> callbacks = new ArrayList<>();
	private static Location position;

	private LocationHost() {
	}

	/** Registers the host for the bind intent of the application; no position yet. */
	public static void register(Application application) {
		callbacks.clear();
		position = null;
		Intent bind = new Intent(ACTION).setPackage(GmsClient.HOST_PACKAGE);
		shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(bind,
				new ComponentName(GmsClient.HOST_PACKAGE, LocationHost.class.getName()), new Broker());
	}

	/** The device is now at this position. */
	public static void setPosition(double latitude, double longitude) {
		position = new Location("gps");
		position.setLatitude(latitude);
		position.setLongitude(longitude);
		position.setTime(System.currentTimeMillis());
		for (ILocationCallback callback : new ArrayList<>(callbacks)) {
			report(callback);
		}
	}

	private static void report(ILocationCallback callback) {
		try {
			callback.onLocationUpdate(new Location(position));
		} catch (RemoteException e) {
			callbacks.remove(callback);
		}
	}

	private static final class Broker extends ServiceBroker {
		@Override
		public void getLocationService(ServiceCallbacks callbacks, int version, String packageName, Bundle extras) {
			callbacks.onPostInitComplete(0, new Service(), null);
		}
	}

	/** The location service; the app calls the update requests only. */
	private static final class Service extends LocationServiceStub {
		@Override
		public void requestLocationUpdatesCallback(LocationRequest locationRequest, ILocationCallback callback) {
			callbacks.add(callback);
			if (position != null) {
				report(callback);
			}
		}

		@Override
		public void removeLocationUpdatesCallback(ILocationCallback callback) {
			throw new UnsupportedOperationException();
		}

		@Override
		public Location getLastLocation() {
			throw new UnsupportedOperationException();
		}

		@Override
		public void addGeofences(List<bi> list, PendingIntent pendingIntent, ILocationStatusCallback callback, String packageName) {
			throw new UnsupportedOperationException();
		}

		@Override
		public void addStatusListener(ILocationStatusCallback callback, String packageName) {
			throw new UnsupportedOperationException();
		}

		@Override
		public void removeActivityUpdates(PendingIntent pendingIntent) {
			throw new UnsupportedOperationException();
		}

		@Override
		public void removeGeofencesByIds(String[] requestIds, ILocationStatusCallback callback, String packageName) {
			throw new UnsupportedOperationException();
		}

		@Override
		public void removeGeofencesByIntent(PendingIntent pendingIntent, ILocationStatusCallback callback, String packageName) {
			throw new UnsupportedOperationException();
		}

		@Override
		public void removeLocationUpdatesIntent(PendingIntent pendingIntent) {
			throw new UnsupportedOperationException();
		}

		@Override
		public void requestLocationUpdatesIntent(LocationRequest locationRequest, PendingIntent pendingIntent) {
			throw new UnsupportedOperationException();
		}

		@Override
		public void requestUpdatesWithInterval(long interval, boolean flag, PendingIntent pendingIntent) {
			throw new UnsupportedOperationException();
		}

		@Override
		public void setMockLocation(Location location) {
			throw new UnsupportedOperationException();
		}

		@Override
		public void setMockMode(boolean enabled) {
			throw new UnsupportedOperationException();
		}
	}
}
