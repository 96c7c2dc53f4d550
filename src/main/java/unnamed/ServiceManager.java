/*
 * Lets a holder check the connection and fetch the connected service interface.
 */
package unnamed;

import android.os.IInterface;

public interface ServiceManager<T extends IInterface> {
    void checkConnected();

    T getService();
}
