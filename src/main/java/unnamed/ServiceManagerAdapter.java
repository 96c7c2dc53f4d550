package unnamed;

import android.os.IInterface;

final class ServiceManagerAdapter implements ServiceManager {
    final LocationClient client;

    private ServiceManagerAdapter(LocationClient client) {
        this.client = client;
    }

    /**
     * The byte argument is ignored. It only sets this constructor's signature apart from the
     * private one.
     */
    ServiceManagerAdapter(LocationClient client, byte b) {
        this(client);
    }

    @Override
    public final void disconnect() {
        this.client.checkConnected();
    }

    @Override
    public final IInterface getService() {
        return (ILocationService) this.client.getConnectedService();
    }
}
