package unnamed;

import android.app.PendingIntent;
import android.location.Location;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.bi;
import com.google.android.gms.location.LocationRequest;

import java.util.ArrayList;

/**
 * Binder side of ILocationService; the location service implements its methods. Codes 1 to 13
 * follow the order of ILocationService's methods.
 */
public abstract class LocationServiceStub extends Binder implements ILocationService {
    static final String DESCRIPTOR = "com.google.android.gms.location.internal.IGoogleLocationManagerService";

    /**
     * A null binder gives null. A binder in this process returns its own object directly, and a
     * remote one is wrapped in a proxy.
     */
    public static ILocationService asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        IInterface queryLocalInterface = obj.queryLocalInterface(DESCRIPTOR);
        return (queryLocalInterface == null || !(queryLocalInterface instanceof ILocationService)) ? new LocationServiceProxy(obj) : (ILocationService) queryLocalInterface;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    /**
     * The descriptor GmsClient compares with LocationClient.getServiceDescriptor.
     */
    @Override
    public String getInterfaceDescriptor() {
        return DESCRIPTOR;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code == 1598968902) {
            // Binder's INTERFACE_TRANSACTION code, answered with the descriptor.
            reply.writeString(DESCRIPTOR);
            return true;
        }
        if (code < 1 || code > 13) {
            return super.onTransact(code, data, reply, flags);
        }
        // Rejects calls whose interface token differs. The argument reads follow the proxy's write
        // order exactly; a 0 flag before a parcelable stands for null.
        data.enforceInterface(DESCRIPTOR);
        switch (code) {
            case 1:
                ArrayList<bi> list = null;
                int size = data.readInt();
                if (size >= 0) {
                    list = new ArrayList<bi>();
                    for (int i = 0; i < size; i++) {
                        list.add(data.readInt() != 0 ? (bi) new ItemCreator().createFromParcel(data) : null);
                    }
                }
                addGeofences(list, PendingIntent.readPendingIntentOrNullFromParcel(data), LocationStatusCallbackStub.asInterface(data.readStrongBinder()), data.readString());
                reply.writeNoException();
                return true;
            case 2:
                addStatusListener(LocationStatusCallbackStub.asInterface(data.readStrongBinder()), data.readString());
                reply.writeNoException();
                return true;
            case 3:
                Location location = getLastLocation();
                reply.writeNoException();
                if (location != null) {
                    reply.writeInt(1);
                    location.writeToParcel(reply, 0);
                } else {
                    reply.writeInt(0);
                }
                return true;
            case 4:
                removeActivityUpdates(PendingIntent.readPendingIntentOrNullFromParcel(data));
                reply.writeNoException();
                return true;
            case 5:
                removeGeofencesByIds(data.createStringArray(), LocationStatusCallbackStub.asInterface(data.readStrongBinder()), data.readString());
                reply.writeNoException();
                return true;
            case 6:
                removeGeofencesByIntent(PendingIntent.readPendingIntentOrNullFromParcel(data), LocationStatusCallbackStub.asInterface(data.readStrongBinder()), data.readString());
                reply.writeNoException();
                return true;
            case 7:
                removeLocationUpdatesCallback(LocationCallbackBase.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            case 8:
                removeLocationUpdatesIntent(PendingIntent.readPendingIntentOrNullFromParcel(data));
                reply.writeNoException();
                return true;
            case 9:
                requestLocationUpdatesCallback(data.readInt() != 0 ? LocationRequest.CREATOR.createFromParcel(data) : null, LocationCallbackBase.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            case 10:
                requestLocationUpdatesIntent(data.readInt() != 0 ? LocationRequest.CREATOR.createFromParcel(data) : null, PendingIntent.readPendingIntentOrNullFromParcel(data));
                reply.writeNoException();
                return true;
            case 11:
                requestUpdatesWithInterval(data.readLong(), data.readInt() != 0, PendingIntent.readPendingIntentOrNullFromParcel(data));
                reply.writeNoException();
                return true;
            case 12:
                setMockLocation(data.readInt() != 0 ? Location.CREATOR.createFromParcel(data) : null);
                reply.writeNoException();
                return true;
            default:
                setMockMode(data.readInt() != 0);
                reply.writeNoException();
                return true;
        }
    }
}
