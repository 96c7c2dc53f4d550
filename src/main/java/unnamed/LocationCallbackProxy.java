/*
 * Receives location updates and hands each one to a LocationHandler as a message with code 1. The
 * handler then calls the listener on its own thread.
 */
package unnamed;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class LocationCallbackProxy extends LocationCallbackBase {
    private Handler handler;

    LocationCallbackProxy(LocationListener listener, Looper looper) {
        handler = new LocationHandler(listener);
    }

    @Override
    public final void onLocationUpdate(Location location) {
        if (handler != null) {
            Message message = Message.obtain();
            // Code 1 is the only message code that LocationHandler acts on.
            message.what = 1;
            message.obj = location;
            handler.sendMessage(message);
        }
    }
}
