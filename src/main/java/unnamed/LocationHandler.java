/*
 * Handler that acts only on message code 1. It copies the Location in the message and passes the
 * copy to the listener, and ignores all other codes.
 */
package unnamed;

import android.location.Location;
import android.os.Handler;
import android.os.Message;

final class LocationHandler extends Handler {
    private final LocationListener listener;

    public LocationHandler(LocationListener listener) {
        this.listener = listener;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // The listener receives its own copy, not the instance that was posted.
                this.listener.onLocationChanged(new Location((Location) msg.obj));
            default:
        }
    }
}
