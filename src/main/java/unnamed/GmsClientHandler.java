package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs GmsClient's pending results (message 1, a ListenerProxy) on the main thread.
 */
final class GmsClientHandler extends Handler {

    GmsClientHandler(Looper looper) {
        super(looper);
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 1) {
            ((ListenerProxy<?>) msg.obj).execute();
        }
    }
}
