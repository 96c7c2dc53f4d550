/*
 * Passes the bound host's callbacks on to the GmsClient that created this connection.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Connection to the Play services host bound by GmsClient.connect.
 */
final class GmsServiceConnection implements ServiceConnection {
    private final GmsClient client;

    GmsServiceConnection(GmsClient client) {
        this.client = client;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
        // A null binder is handled there as a missing service.
        this.client.onBrokerConnected(binder);
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        // The client drops its service and returns to disconnected, so connect works again.
        this.client.onBrokerDisconnected();
    }
}
