package unnamed;

import android.app.PendingIntent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder side of ILocationStatusCallback; subclasses receive the geofence results.
 */
public abstract class LocationStatusCallbackStub extends Binder implements ILocationStatusCallback {
    static final String DESCRIPTOR = "com.google.android.gms.location.internal.ILocationStatusCallback";

    /**
     * A null binder gives null. A binder in this process returns its own object directly, and a
     * remote one is wrapped in a proxy.
     */
    public static ILocationStatusCallback asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        IInterface queryLocalInterface = obj.queryLocalInterface(DESCRIPTOR);
        return (queryLocalInterface == null || !(queryLocalInterface instanceof ILocationStatusCallback)) ? new LocationStatusCallbackProxy(obj) : (ILocationStatusCallback) queryLocalInterface;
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
                onGeofencesAdded(data.readInt(), data.createStringArray());
                reply.writeNoException();
                return true;
            case 2:
                data.enforceInterface(DESCRIPTOR);
                onGeofencesRemoved(data.readInt(), data.createStringArray());
                reply.writeNoException();
                return true;
            case 3:
                data.enforceInterface(DESCRIPTOR);
                onPendingIntentResult(data.readInt(), PendingIntent.readPendingIntentOrNullFromParcel(data));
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
