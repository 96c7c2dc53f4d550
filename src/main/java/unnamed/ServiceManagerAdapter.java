/*
 * Routes ServiceManager calls to a LocationClient and casts its connected service to
 * ILocationService.
 */
package unnamed;

final class ServiceManagerAdapter implements ServiceManager<ILocationService> {
    final LocationClient client;

    ServiceManagerAdapter(LocationClient client) {
        this.client = client;
    }

    @Override
    public final void checkConnected() {
        this.client.checkConnected();
    }

    @Override
    public final ILocationService getService() {
        return (ILocationService) this.client.getConnectedService();
    }
}
