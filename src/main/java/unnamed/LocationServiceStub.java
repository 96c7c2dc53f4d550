package unnamed;

import android.os.Binder;
import android.os.IBinder;

/**
 * Binder of the location service; the service implements ILocationService's methods.
 */
public abstract class LocationServiceStub extends Binder implements ILocationService {
    static final String DESCRIPTOR = "com.google.android.gms.location.internal.IGoogleLocationManagerService";

    /**
     * Gives the binder the descriptor GmsClient compares with LocationClient.getServiceDescriptor.
     */
    protected LocationServiceStub() {
        attachInterface(this, DESCRIPTOR);
    }

    /**
     * The location service behind a binder of this process; null for any other binder.
     */
    public static ILocationService asInterface(IBinder obj) {
        return (ILocationService) obj.queryLocalInterface(DESCRIPTOR);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
