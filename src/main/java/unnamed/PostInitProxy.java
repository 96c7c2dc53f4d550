package unnamed;

import android.os.Bundle;
import android.os.IBinder;

/**
 * Carries the broker's answer to the main thread, where GmsClient connects or reports the failure.
 */
final class PostInitProxy extends ListenerProxy<Boolean> {
    private final int statusCode;
    private final IBinder service;
    private final Bundle bundle;

    PostInitProxy(GmsClient owner, int statusCode, IBinder service, Bundle bundle) {
        super(owner, Boolean.TRUE);
        this.statusCode = statusCode;
        this.service = service;
        this.bundle = bundle;
    }

    @Override
    protected final void deliver(Boolean listener) {
        this.owner.onServiceResult(this.statusCode, this.service, this.bundle);
    }
}
