package unnamed;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;

/**
 * Binder the ServiceBroker answers through: a status code (0 on success), the service's binder and
 * an optional bundle.
 */
public abstract class ServiceCallbacks extends Binder {

    public abstract void onPostInitComplete(int statusCode, IBinder service, Bundle bundle);
}
