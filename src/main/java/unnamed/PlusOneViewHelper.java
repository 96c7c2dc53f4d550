package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Binder side of IPlusOneView. asInterface gives the object itself in this process, and a proxy
 * over any other binder.
 */
public class PlusOneViewHelper extends Binder implements IPlusOneView {
    private static final String DESCRIPTOR = "unnamed.IPlusOneView";

    public PlusOneViewHelper() {
        attachInterface(this, DESCRIPTOR);
    }

    /**
     * A null binder gives null.
     */
    public static IPlusOneView asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        IInterface local = obj.queryLocalInterface(DESCRIPTOR);
        return local instanceof IPlusOneView ? (IPlusOneView) local : new Proxy(obj);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    /**
     * Holds a binder from another process.
     */
    private static final class Proxy implements IPlusOneView {
        private final IBinder remote;

        Proxy(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public final IBinder asBinder() {
            return this.remote;
        }
    }
}
