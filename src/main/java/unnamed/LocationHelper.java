package unnamed;

import android.content.Context;

/**
 * Holds the location client of a screen; the screen connects it and asks it for updates.
 */
public final class LocationHelper {
    final LocationClient client;

    public LocationHelper(Context context, ConnectionCallbacks connectionCallbacks, OnConnectionFailedListener connectionFailedListener) {
        // The screen's class names the client to the service.
        this.client = new LocationClient(context, connectionCallbacks, connectionFailedListener, context.getClass().getName());
    }
}
