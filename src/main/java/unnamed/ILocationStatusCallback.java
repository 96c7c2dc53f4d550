/*
 * Callback that returns geofence add and remove results, and PendingIntent results, each with an
 * int status code.
 */
package unnamed;

import android.app.PendingIntent;
import android.os.IInterface;
import android.os.RemoteException;

public interface ILocationStatusCallback extends IInterface {
    void onGeofencesAdded(int statusCode, String[] geofenceRequestIds) throws RemoteException;

    void onGeofencesRemoved(int statusCode, String[] geofenceRequestIds) throws RemoteException;

    void onPendingIntentResult(int statusCode, PendingIntent pendingIntent) throws RemoteException;
}
