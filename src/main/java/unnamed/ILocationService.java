/*
 * Binder interface to a location service. Callers start location updates with either an
 * ILocationCallback or a PendingIntent. They add or remove geofences, and the outcome is reported
 * to an ILocationStatusCallback together with the caller's package name. Other methods read the
 * last location and control mock locations. Any call can fail with RemoteException when the remote
 * side is unreachable.
 */
package unnamed;

import android.app.PendingIntent;
import android.location.Location;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.internal.bi;
import com.google.android.gms.location.LocationRequest;

import java.util.List;

public interface ILocationService extends IInterface {
    /**
     * Each geofence is a bi item, which ItemCreator writes to and reads from a Parcel.
     */
    void addGeofences(List<bi> list, PendingIntent pendingIntent, ILocationStatusCallback iLocationStatusCallback, String packageName) throws RemoteException;

    void addStatusListener(ILocationStatusCallback iLocationStatusCallback, String packageName) throws RemoteException;

    Location getLastLocation() throws RemoteException;

    void removeActivityUpdates(PendingIntent pendingIntent) throws RemoteException;

    void removeGeofencesByIds(String[] requestIds, ILocationStatusCallback iLocationStatusCallback, String packageName) throws RemoteException;

    void removeGeofencesByIntent(PendingIntent pendingIntent, ILocationStatusCallback iLocationStatusCallback, String packageName) throws RemoteException;

    void removeLocationUpdatesCallback(ILocationCallback iLocationCallback) throws RemoteException;

    void removeLocationUpdatesIntent(PendingIntent pendingIntent) throws RemoteException;

    /**
     * LocationClient.requestLocationUpdates calls this method with a LocationCallbackProxy
     * registered per listener.
     */
    void requestLocationUpdatesCallback(LocationRequest locationRequest, ILocationCallback iLocationCallback) throws RemoteException;

    void requestLocationUpdatesIntent(LocationRequest locationRequest, PendingIntent pendingIntent) throws RemoteException;

    void requestUpdatesWithInterval(long interval, boolean flag, PendingIntent pendingIntent) throws RemoteException;

    void setMockLocation(Location location) throws RemoteException;

    void setMockMode(boolean enabled) throws RemoteException;
}
