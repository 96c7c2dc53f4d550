package unnamed;

import android.location.Location;

/**
 * Receives each position given to LocationClient.requestLocationUpdates, on the thread that
 * registered it.
 */
public interface LocationListener {

    void onLocationChanged(Location location);
}
