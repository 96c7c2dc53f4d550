package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface the ServiceBroker answers through: a status code (0 on success), the
 * service's binder and an optional bundle.
 */
public interface IServiceCallbacks extends IInterface {
    void onPostInitComplete(int statusCode, IBinder service, Bundle bundle) throws RemoteException;
}
