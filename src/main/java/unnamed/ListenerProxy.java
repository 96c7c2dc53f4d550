/*
 * Wraps one listener for a single delivery. execute reads the listener under the lock but calls
 * deliver outside it, so the subclass callback never runs while holding this object's monitor. It
 * then marks the proxy delivered and releases it. release clears the listener and removes the
 * proxy from its owner's callbackProxies under that collection's own lock.
 */
package unnamed;

public abstract class ListenerProxy<TListener> {
    final GmsClient owner;
    private boolean delivered;
    private TListener listener;

    public ListenerProxy(GmsClient owner, TListener listener) {
        this.owner = owner;
        this.listener = listener;
        this.delivered = false;
    }

    protected abstract void deliver(TListener listener);

    public final void execute() {
        TListener current;
        synchronized (this) {
            current = this.listener;
        }
        // After release the listener is null, so a released proxy delivers nothing.
        if (current != null) {
            deliver(current);
        }
        synchronized (this) {
            this.delivered = true;
        }
        release();
    }

    public final void release() {
        synchronized (this) {
            this.listener = null;
        }
        // The owner's collection is locked separately from this proxy, and never while this
        // proxy's lock is held.
        synchronized (this.owner.callbackProxies) {
            this.owner.callbackProxies.remove(this);
        }
    }
}
