/*
 * Forwards a single onPostInitComplete to its GmsClient and then drops the reference. A second
 * call therefore fails the null check instead of reaching the client again.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;

public final class ServiceInitCallback extends ServiceCallbacks {
    private GmsClient client;

    public ServiceInitCallback(GmsClient client) {
        this.client = client;
    }

    @Override
    public final void onPostInitComplete(int statusCode, IBinder service, Bundle bundle) {
        Preconditions.checkNotNull(this.client, "onPostInitComplete can be called only once per call to getServiceFromBroker");
        this.client.onPostInitResult(statusCode, service, bundle);
        // Clearing the client is what enforces the single call allowed by the check above.
        this.client = null;
    }
}
