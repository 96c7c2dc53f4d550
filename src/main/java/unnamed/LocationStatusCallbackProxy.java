package unnamed;

import android.app.PendingIntent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of the ILocationStatusCallback binder, used by the location service. Codes 1 to 3
 * and the argument order must match LocationStatusCallbackStub.onTransact.
 */
final class LocationStatusCallbackProxy implements ILocationStatusCallback {
    private IBinder remote;

    LocationStatusCallbackProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    @Override
    public final void onGeofencesAdded(int statusCode, String[] geofenceRequestIds) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(LocationStatusCallbackStub.DESCRIPTOR);
            data.writeInt(statusCode);
            data.writeStringArray(geofenceRequestIds);
            this.remote.transact(1, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public final void onGeofencesRemoved(int statusCode, String[] geofenceRequestIds) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(LocationStatusCallbackStub.DESCRIPTOR);
            data.writeInt(statusCode);
            data.writeStringArray(geofenceRequestIds);
            this.remote.transact(2, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public final void onPendingIntentResult(int statusCode, PendingIntent pendingIntent) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(LocationStatusCallbackStub.DESCRIPTOR);
            data.writeInt(statusCode);
            PendingIntent.writePendingIntentOrNullToParcel(pendingIntent, data);
            this.remote.transact(3, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
