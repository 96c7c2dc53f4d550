/*
 * Binder interface with two factories for an IPlusOneView: one takes an int request code and the
 * other takes a callback URL.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

public interface IPlusOneCreator extends IInterface {
    IPlusOneView createButton(IPlusOneView context, int size, int annotation, String url, int requestCode) throws RemoteException;

    IPlusOneView createButtonWithUrl(IPlusOneView context, int size, int annotation, String url, String callbackUrl) throws RemoteException;
}
