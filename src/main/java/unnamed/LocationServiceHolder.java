/*
 * State shared with LocationClient: a map from each listener to its callback proxy, plus the
 * service manager used to check the connection and reach the service.
 */
package unnamed;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;

import java.util.HashMap;

public final class LocationServiceHolder {
    /**
     * Holds at most one proxy per listener. requestLocationUpdates reads and writes it only while
     * synchronized on the map itself.
     */
    HashMap<LocationListener, LocationCallbackProxy> callbacks;
    private ContentProviderClient providerClient;
    private boolean providerReady;
    final ServiceManager<ILocationService> serviceManager;
    private final ContentResolver contentResolver;

    public LocationServiceHolder(Context context, ServiceManager<ILocationService> serviceManager) {
        this.providerClient = null;
        this.providerReady = false;
        this.callbacks = new HashMap<>();
        this.serviceManager = serviceManager;
        this.contentResolver = context.getContentResolver();
    }
}
