package unnamed;

import android.location.Location;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface the location service reports each position through.
 */
public interface ILocationCallback extends IInterface {
    void onLocationUpdate(Location location) throws RemoteException;
}
