/*
 * Server side of IPlusOneCreator. The constructor registers this Binder under the interface
 * descriptor. asInterface returns the local object when the binder lives in the same process, and
 * otherwise wraps the binder in a PlusOneCreatorProxy. onTransact checks the token, reads the
 * arguments in the order the proxy writes them, calls the abstract method, then writes a
 * no-exception marker followed by the result binder.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class PlusOneCreatorStub extends Binder implements IPlusOneCreator {
    public PlusOneCreatorStub() {
        // Registering here lets queryLocalInterface find this object for callers in the same
        // process.
        attachInterface(this, "com.google.android.gms.plus.internal.IPlusOneButtonCreator");
    }

    public static IPlusOneCreator asInterface(IBinder obj) {
        // A null binder gives a null interface and not a proxy.
        if (obj == null) {
            return null;
        }
        IInterface queryLocalInterface = obj.queryLocalInterface("com.google.android.gms.plus.internal.IPlusOneButtonCreator");
        // A local match is used directly, so in-process calls skip parceling.
        return (queryLocalInterface == null || !(queryLocalInterface instanceof IPlusOneCreator)) ? new PlusOneCreatorProxy(obj) : (IPlusOneCreator) queryLocalInterface;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        IPlusOneView view;
        switch (code) {
            case 1:
                // enforceInterface checks the token written by writeInterfaceToken and throws
                // SecurityException if it does not match.
                data.enforceInterface("com.google.android.gms.plus.internal.IPlusOneButtonCreator");
                // Java evaluates arguments left to right, so these reads follow the proxy's write
                // order: binder, two ints, string, int.
                view = createButton(PlusOneViewHelper.asInterface(data.readStrongBinder()), data.readInt(), data.readInt(), data.readString(), data.readInt());
                reply.writeNoException();
                reply.writeStrongBinder(view != null ? view.asBinder() : null);
                return true;
            case 2:
                data.enforceInterface("com.google.android.gms.plus.internal.IPlusOneButtonCreator");
                view = createButtonWithUrl(PlusOneViewHelper.asInterface(data.readStrongBinder()), data.readInt(), data.readInt(), data.readString(), data.readString());
                reply.writeNoException();
                reply.writeStrongBinder(view != null ? view.asBinder() : null);
                return true;
            // Answered with the descriptor.
            case IBinder.INTERFACE_TRANSACTION:
                reply.writeString("com.google.android.gms.plus.internal.IPlusOneButtonCreator");
                return true;
            default:
                // Unknown codes fall back to Binder's default handling.
                return super.onTransact(code, data, reply, flags);
        }
    }
}
