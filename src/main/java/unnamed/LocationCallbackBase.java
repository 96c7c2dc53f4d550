package unnamed;

import android.location.Location;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder side of ILocationCallback; subclasses receive the positions in onLocationUpdate.
 */
public abstract class LocationCallbackBase extends Binder implements ILocationCallback {
    static final String DESCRIPTOR = "com.google.android.gms.location.ILocationCallback";

    /**
     * A null binder gives null. A binder in this process returns its own object directly, and a
     * remote one is wrapped in a proxy.
     */
    public static ILocationCallback asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        IInterface queryLocalInterface = obj.queryLocalInterface(DESCRIPTOR);
        return (queryLocalInterface == null || !(queryLocalInterface instanceof ILocationCallback)) ? new LocationCallbackBinderProxy(obj) : (ILocationCallback) queryLocalInterface;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case 1:
                data.enforceInterface(DESCRIPTOR);
                // A 0 flag stands for a null position.
                onLocationUpdate(data.readInt() != 0 ? Location.CREATOR.createFromParcel(data) : null);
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
