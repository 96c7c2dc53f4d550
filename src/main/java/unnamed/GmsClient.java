package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.ArrayList;

/**
 * Client of a Play services service. connect binds the host (HOST_PACKAGE) with the action
 * getStartServiceAction, asks its ServiceBroker for the service (getServiceFromBroker), checks
 * the service's descriptor against getServiceDescriptor, then calls onConnected on the main
 * thread. Failures go to the OnConnectionFailedListener, also on the main thread.
 */
public abstract class GmsClient {
    /**
     * Status of a host that can't be bound or hands back no service of the expected descriptor.
     */
    public static final int SERVICE_MISSING = 1;

    /**
     * Package of the Play services host; the bind intent names it, as a service intent must.
     */
    public static final String HOST_PACKAGE = "com.google.android.gms";

    private static final int DISCONNECTED = 0;
    private static final int CONNECTING = 1;
    private static final int CONNECTED = 2;

    protected final Context context;
    /**
     * Results waiting for the main thread. ListenerProxy removes itself once delivered.
     */
    final ArrayList<ListenerProxy<?>> callbackProxies;
    final Handler handler;
    private final ConnectionCallbacks connectionCallbacks;
    private final OnConnectionFailedListener connectionFailedListener;
    private GmsServiceConnection serviceConnection;
    private IInterface service;
    private volatile int state;

    protected GmsClient(Context context, ConnectionCallbacks connectionCallbacks, OnConnectionFailedListener connectionFailedListener) {
        this.context = Preconditions.checkNotNull(context, "Context must not be null");
        this.connectionCallbacks = Preconditions.checkNotNull(connectionCallbacks, "Connection callbacks must not be null");
        this.connectionFailedListener = Preconditions.checkNotNull(connectionFailedListener, "Connection failed listener must not be null");
        this.callbackProxies = new ArrayList<ListenerProxy<?>>();
        this.handler = new GmsClientHandler(context.getMainLooper());
        this.state = DISCONNECTED;
    }

    protected abstract String getStartServiceAction();

    protected abstract IInterface createServiceInterface(IBinder binder);

    protected abstract String getServiceDescriptor();

    protected abstract void getServiceFromBroker(ServiceBroker broker, ServiceInitCallback callback) throws RemoteException;

    /**
     * Binds the host. Does nothing while connecting or connected.
     */
    public final void connect() {
        if (this.state != DISCONNECTED) {
            return;
        }
        this.state = CONNECTING;
        this.serviceConnection = new GmsServiceConnection(this);
        Intent intent = new Intent(getStartServiceAction()).setPackage(HOST_PACKAGE);
        if (!this.context.bindService(intent, this.serviceConnection, Context.BIND_AUTO_CREATE)) {
            onPostInitResult(SERVICE_MISSING, null, null);
        }
    }

    /**
     * Throws unless onConnected has been called.
     */
    public final void checkConnected() {
        if (this.state != CONNECTED) {
            throw new IllegalStateException("Not connected. Call connect() and wait for onConnected() to be called.");
        }
    }

    public final IInterface getConnectedService() {
        checkConnected();
        return this.service;
    }

    /**
     * The host is bound: its binder is the ServiceBroker, asked for the service.
     */
    final void onBrokerConnected(IBinder binder) {
        ServiceBroker broker = binder != null ? ServiceBroker.asInterface(binder) : null;
        if (broker == null) {
            onPostInitResult(SERVICE_MISSING, null, null);
            return;
        }
        try {
            getServiceFromBroker(broker, new ServiceInitCallback(this));
        } catch (RemoteException e) {
            onPostInitResult(SERVICE_MISSING, null, null);
        }
    }

    final void onBrokerDisconnected() {
        this.service = null;
        this.state = DISCONNECTED;
    }

    /**
     * The broker's answer, on any thread: handed to the main thread.
     */
    public final void onPostInitResult(int statusCode, IBinder service, Bundle bundle) {
        PostInitProxy proxy = new PostInitProxy(this, statusCode, service, bundle);
        synchronized (this.callbackProxies) {
            this.callbackProxies.add(proxy);
        }
        this.handler.sendMessage(this.handler.obtainMessage(1, proxy));
    }

    /**
     * On the main thread: connects with a service of the expected descriptor, else reports the
     * failure with the resolution the bundle may carry under "pendingIntent".
     */
    final void onServiceResult(int statusCode, IBinder binder, Bundle bundle) {
        if (statusCode == 0) {
            statusCode = SERVICE_MISSING;
            try {
                if (binder != null && getServiceDescriptor().equals(binder.getInterfaceDescriptor())) {
                    statusCode = 0;
                }
            } catch (RemoteException e) {
                // the host is gone: reported as missing
            }
        }
        if (statusCode == 0) {
            this.service = createServiceInterface(binder);
            this.state = CONNECTED;
            this.connectionCallbacks.onConnected();
            return;
        }
        this.state = DISCONNECTED;
        if (this.serviceConnection != null) {
            this.context.unbindService(this.serviceConnection);
            this.serviceConnection = null;
        }
        PendingIntent resolution = bundle != null ? (PendingIntent) bundle.getParcelable("pendingIntent") : null;
        this.connectionFailedListener.onResolutionNeeded(new ResolvableError(statusCode, resolution));
    }
}
