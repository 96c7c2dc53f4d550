package unnamed;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder side of ServiceBroker; the host implements getLocationService.
 */
public abstract class ServiceBrokerStub extends Binder implements ServiceBroker {
    static final String DESCRIPTOR = "com.google.android.gms.common.internal.IServiceBroker";

    /**
     * A null binder gives null. A binder in this process returns its own object directly, and a
     * remote one is wrapped in a proxy.
     */
    public static ServiceBroker asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        IInterface queryLocalInterface = obj.queryLocalInterface(DESCRIPTOR);
        return (queryLocalInterface == null || !(queryLocalInterface instanceof ServiceBroker)) ? new ServiceBrokerProxy(obj) : (ServiceBroker) queryLocalInterface;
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
                getLocationService(ServiceCallbacks.asInterface(data.readStrongBinder()), data.readInt(), data.readString(), data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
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
