package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of the IServiceCallbacks binder, used by the ServiceBroker. Code 1 and the argument
 * order must match ServiceCallbacks.onTransact.
 */
final class ServiceCallbacksProxy implements IServiceCallbacks {
    private IBinder remote;

    ServiceCallbacksProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    @Override
    public final void onPostInitComplete(int statusCode, IBinder service, Bundle bundle) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(ServiceCallbacks.DESCRIPTOR);
            data.writeInt(statusCode);
            data.writeStrongBinder(service);
            // A 0 flag stands for a null bundle.
            if (bundle != null) {
                data.writeInt(1);
                bundle.writeToParcel(data, 0);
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
