package unnamed;

import android.app.PendingIntent;
import android.location.Location;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.google.android.gms.internal.bi;
import com.google.android.gms.location.LocationRequest;

import java.util.List;

/**
 * Client side of the ILocationService binder. Codes 1 to 13 and the argument order must match
 * LocationServiceStub.onTransact.
 */
final class LocationServiceProxy implements ILocationService {
    private IBinder remote;

    LocationServiceProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    /**
     * Writes the interface token; every call starts with it.
     */
    private static Parcel begin() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(LocationServiceStub.DESCRIPTOR);
        return data;
    }

    /**
     * A null value goes across as a 0 flag, any other as 1 and its parcel form.
     */
    private static void writeParcelable(Parcel data, Parcelable value) {
        if (value != null) {
            data.writeInt(1);
            value.writeToParcel(data, 0);
        } else {
            data.writeInt(0);
        }
    }

    /**
     * A null callback goes across as a null binder.
     */
    private static IBinder binderOf(IInterface callback) {
        return callback != null ? callback.asBinder() : null;
    }

    /**
     * Sends the call and rethrows any exception the remote side wrote into the reply.
     */
    private void call(int code, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            this.remote.transact(code, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public final void addGeofences(List<bi> list, PendingIntent pendingIntent, ILocationStatusCallback iLocationStatusCallback, String packageName) throws RemoteException {
        Parcel data = begin();
        // The list goes as its size (-1 for null), then a flag and the parcel form of each item.
        if (list == null) {
            data.writeInt(-1);
        } else {
            data.writeInt(list.size());
            for (bi item : list) {
                if (item != null) {
                    data.writeInt(1);
                    ItemCreator.writeItem(item, data);
                } else {
                    data.writeInt(0);
                }
            }
        }
        PendingIntent.writePendingIntentOrNullToParcel(pendingIntent, data);
        data.writeStrongBinder(binderOf(iLocationStatusCallback));
        data.writeString(packageName);
        call(1, data);
    }

    @Override
    public final void addStatusListener(ILocationStatusCallback iLocationStatusCallback, String packageName) throws RemoteException {
        Parcel data = begin();
        data.writeStrongBinder(binderOf(iLocationStatusCallback));
        data.writeString(packageName);
        call(2, data);
    }

    @Override
    public final Location getLastLocation() throws RemoteException {
        Parcel data = begin();
        Parcel reply = Parcel.obtain();
        try {
            this.remote.transact(3, data, reply, 0);
            reply.readException();
            return reply.readInt() != 0 ? Location.CREATOR.createFromParcel(reply) : null;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public final void removeActivityUpdates(PendingIntent pendingIntent) throws RemoteException {
        Parcel data = begin();
        PendingIntent.writePendingIntentOrNullToParcel(pendingIntent, data);
        call(4, data);
    }

    @Override
    public final void removeGeofencesByIds(String[] requestIds, ILocationStatusCallback iLocationStatusCallback, String packageName) throws RemoteException {
        Parcel data = begin();
        data.writeStringArray(requestIds);
        data.writeStrongBinder(binderOf(iLocationStatusCallback));
        data.writeString(packageName);
        call(5, data);
    }

    @Override
    public final void removeGeofencesByIntent(PendingIntent pendingIntent, ILocationStatusCallback iLocationStatusCallback, String packageName) throws RemoteException {
        Parcel data = begin();
        PendingIntent.writePendingIntentOrNullToParcel(pendingIntent, data);
        data.writeStrongBinder(binderOf(iLocationStatusCallback));
        data.writeString(packageName);
        call(6, data);
    }

    @Override
    public final void removeLocationUpdatesCallback(ILocationCallback iLocationCallback) throws RemoteException {
        Parcel data = begin();
        data.writeStrongBinder(binderOf(iLocationCallback));
        call(7, data);
    }

    @Override
    public final void removeLocationUpdatesIntent(PendingIntent pendingIntent) throws RemoteException {
        Parcel data = begin();
        PendingIntent.writePendingIntentOrNullToParcel(pendingIntent, data);
        call(8, data);
    }

    @Override
    public final void requestLocationUpdatesCallback(LocationRequest locationRequest, ILocationCallback iLocationCallback) throws RemoteException {
        Parcel data = begin();
        writeParcelable(data, locationRequest);
        data.writeStrongBinder(binderOf(iLocationCallback));
        call(9, data);
    }

    @Override
    public final void requestLocationUpdatesIntent(LocationRequest locationRequest, PendingIntent pendingIntent) throws RemoteException {
        Parcel data = begin();
        writeParcelable(data, locationRequest);
        PendingIntent.writePendingIntentOrNullToParcel(pendingIntent, data);
        call(10, data);
    }

    @Override
    public final void requestUpdatesWithInterval(long interval, boolean flag, PendingIntent pendingIntent) throws RemoteException {
        Parcel data = begin();
        data.writeLong(interval);
        data.writeInt(flag ? 1 : 0);
        PendingIntent.writePendingIntentOrNullToParcel(pendingIntent, data);
        call(11, data);
    }

    @Override
    public final void setMockLocation(Location location) throws RemoteException {
        Parcel data = begin();
        writeParcelable(data, location);
        call(12, data);
    }

    @Override
    public final void setMockMode(boolean enabled) throws RemoteException {
        Parcel data = begin();
        data.writeInt(enabled ? 1 : 0);
        call(13, data);
    }
}
