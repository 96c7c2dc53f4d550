package unnamed;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder of the bound Play services host: it hands the asked service to the callbacks.
 */
public abstract class ServiceBroker extends Binder implements IInterface {
    static final String DESCRIPTOR = "com.google.android.gms.common.internal.IServiceBroker";

    protected ServiceBroker() {
        attachInterface(this, DESCRIPTOR);
    }

    /**
     * The broker behind a binder of this process; null for any other binder.
     */
    static ServiceBroker asInterface(IBinder obj) {
        return (ServiceBroker) obj.queryLocalInterface(DESCRIPTOR);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    /**
     * Answers through callbacks.onPostInitComplete with the location service's binder.
     */
    public abstract void getLocationService(ServiceCallbacks callbacks, int version, String packageName, Bundle extras) throws RemoteException;
}
