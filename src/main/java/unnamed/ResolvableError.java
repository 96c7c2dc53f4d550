package unnamed;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.IntentSender;

/**
 * A failed connection: the status code and, when the service offers one, the activity that may
 * resolve it.
 */
public final class ResolvableError {
    /**
     * Request code the resolution activity answers with (see StoreListFragment.onActivityResult).
     */
    public static final int RESOLUTION_REQUEST = 9000;

    private final int errorCode;
    private final PendingIntent resolution;

    public ResolvableError(int errorCode, PendingIntent resolution) {
        this.errorCode = errorCode;
        this.resolution = resolution;
    }

    public final boolean hasResolution() {
        return this.errorCode != 0 && this.resolution != null;
    }

    /**
     * Starts the resolution for a result with RESOLUTION_REQUEST; does nothing without one.
     */
    public final void startResolution(Activity activity) throws IntentSender.SendIntentException {
        if (hasResolution()) {
            activity.startIntentSenderForResult(this.resolution.getIntentSender(), RESOLUTION_REQUEST, null, 0, 0, 0);
        }
    }
}
