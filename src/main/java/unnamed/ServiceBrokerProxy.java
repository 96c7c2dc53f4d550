package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of the ServiceBroker binder. Code 1 and the argument order must match
 * ServiceBrokerStub.onTransact.
 */
final class ServiceBrokerProxy implements ServiceBroker {
    private IBinder remote;

    ServiceBrokerProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    @Override
    public final void getLocationService(IServiceCallbacks callbacks, int version, String packageName, Bundle extras) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(ServiceBrokerStub.DESCRIPTOR);
            // A null callbacks goes across as a null binder.
            data.writeStrongBinder(callbacks != null ? callbacks.asBinder() : null);
            data.writeInt(version);
            data.writeString(packageName);
            if (extras != null) {
                data.writeInt(1);
                extras.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            this.remote.transact(1, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
