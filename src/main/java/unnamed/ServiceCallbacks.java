package unnamed;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder side of IServiceCallbacks; subclasses receive the broker's answer in onPostInitComplete.
 */
public abstract class ServiceCallbacks extends Binder implements IServiceCallbacks {
    static final String DESCRIPTOR = "com.google.android.gms.common.internal.IServiceCallbacks";

    /**
     * A null binder gives null. A binder in this process returns its own object directly, and a
     * remote one is wrapped in a proxy.
     */
    public static IServiceCallbacks asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        IInterface queryLocalInterface = obj.queryLocalInterface(DESCRIPTOR);
        return (queryLocalInterface == null || !(queryLocalInterface instanceof IServiceCallbacks)) ? new ServiceCallbacksProxy(obj) : (IServiceCallbacks) queryLocalInterface;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case 1:
                // The argument reads follow the proxy's write order exactly.
                data.enforceInterface(DESCRIPTOR);
                onPostInitComplete(data.readInt(), data.readStrongBinder(), data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
                reply.writeNoException();
                return true;
            // Binder's INTERFACE_TRANSACTION code, answered with the descriptor.
            case 1598968902:
                reply.writeString(DESCRIPTOR);
                return true;
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }
}
