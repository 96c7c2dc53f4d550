package unnamed;

import android.os.Binder;
import android.os.IBinder;

/**
 * Binder the location service reports each position through; subclasses receive them in
 * onLocationUpdate.
 */
public abstract class LocationCallbackBase extends Binder implements ILocationCallback {

    @Override
    public IBinder asBinder() {
        return this;
    }
}
