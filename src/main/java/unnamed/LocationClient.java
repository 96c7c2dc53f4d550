/*
 * Connects a GmsClient to the location service. It supplies the start action and descriptor, turns
 * the binder into an ILocationService, and asks the broker for the service with a bundle holding
 * the client name. A ServiceManagerAdapter gives the shared LocationServiceHolder access to this
 * client's connection check and connected service. requestLocationUpdates registers one callback
 * proxy per listener and forwards the request to that service.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.RemoteException;

import com.google.android.gms.location.LocationRequest;

public final class LocationClient extends GmsClient {
    private final ServiceManager<ILocationService> serviceManager;
    private final String clientName;
    private final LocationServiceHolder locationClientState;

    public LocationClient(Context context, ConnectionCallbacks connectionCallbacks, OnConnectionFailedListener connectionFailedListener, String clientName) {
        super(context, connectionCallbacks, connectionFailedListener);
        // The adapter wraps this client, so the holder's connection checks and service lookups
        // come back here.
        this.serviceManager = new ServiceManagerAdapter(this);
        this.locationClientState = new LocationServiceHolder(context, this.serviceManager);
        this.clientName = clientName;
    }

    @Override
    protected final String getStartServiceAction() {
        return "com.google.android.location.internal.GoogleLocationManagerService.START";
    }

    @Override
    protected final IInterface createServiceInterface(IBinder binder) {
        return LocationServiceStub.asInterface(binder);
    }

    @Override
    protected final String getServiceDescriptor() {
        return "com.google.android.gms.location.internal.IGoogleLocationManagerService";
    }

    @Override
    protected final void getServiceFromBroker(ServiceBroker broker, ServiceInitCallback callback) throws RemoteException {
        Bundle bundle = new Bundle();
        // The client name passed to the constructor travels to the broker in this bundle.
        bundle.putString("client_name", this.clientName);
        broker.getLocationService(callback, 3265100, this.context.getPackageName(), bundle);
    }

    public final void requestLocationUpdates(LocationRequest request, LocationListener listener) {
        // Locks are always taken in the same order here: the holder first, then its callbacks map.
        synchronized (this.locationClientState) {
            locationClientState.serviceManager.checkConnected();
            // The calling thread must have a Looper. LocationHandler is created with Handler's
            // default constructor, which binds to the current thread's looper, so updates are
            // delivered on that thread.
            Preconditions.checkNotNull(Looper.myLooper(), "Can't create handler inside thread that has not called Looper.prepare()");
            synchronized (locationClientState.callbacks) {
                LocationCallbackProxy locationCallbackProxy = locationClientState.callbacks.get(listener);
                // A listener that is already registered reuses its proxy. Repeated requests with
                // one listener therefore share one handler, bound to the looper of the first call.
                if (locationCallbackProxy == null) {
                    locationCallbackProxy = new LocationCallbackProxy(listener, null);
                }
                locationClientState.callbacks.put(listener, locationCallbackProxy);
                try {
                    locationClientState.serviceManager.getService().requestLocationUpdatesCallback(request, locationCallbackProxy);
                } catch (RemoteException e) {
                    // The RemoteException is wrapped in an unchecked exception, so callers do not
                    // need to declare it.
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
