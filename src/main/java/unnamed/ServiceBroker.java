package unnamed;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface of the bound Play services host: it hands the asked service to the callbacks.
 */
public interface ServiceBroker extends IInterface {
    /**
     * Answers through callbacks.onPostInitComplete with the location service's binder.
     */
    void getLocationService(IServiceCallbacks callbacks, int version, String packageName, Bundle extras) throws RemoteException;
}
