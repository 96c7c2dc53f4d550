/*
 * Client side of IPlusOneCreator. Each method writes the interface token and its arguments into a
 * Parcel, makes a blocking transact call with code 1 or 2, rethrows any remote exception, and
 * turns the returned binder back into an IPlusOneView. Arguments must be written in the same order
 * that PlusOneCreatorStub.onTransact reads them.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class PlusOneCreatorProxy implements IPlusOneCreator {
    private IBinder remote;

    PlusOneCreatorProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    @Override
    public final IPlusOneView createButton(IPlusOneView context, int size, int annotation, String url, int requestCode) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.google.android.gms.plus.internal.IPlusOneButtonCreator");
            // A null view is sent as a null binder.
            data.writeStrongBinder(context != null ? context.asBinder() : null);
            data.writeInt(size);
            data.writeInt(annotation);
            data.writeString(url);
            data.writeInt(requestCode);
            // Flags of 0 make this a two-way call that waits for the reply.
            this.remote.transact(1, data, reply, 0);
            // An exception written by the remote side is rethrown here, before the result binder
            // is read.
            reply.readException();
            return PlusOneViewHelper.asInterface(reply.readStrongBinder());
        } finally {
            // Both parcels are recycled in finally, so they are released even when transact or
            // readException throws.
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public final IPlusOneView createButtonWithUrl(IPlusOneView context, int size, int annotation, String url, String callbackUrl) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.google.android.gms.plus.internal.IPlusOneButtonCreator");
            data.writeStrongBinder(context != null ? context.asBinder() : null);
            data.writeInt(size);
            data.writeInt(annotation);
            data.writeString(url);
            data.writeString(callbackUrl);
            // Code 2 selects createButtonWithUrl on the stub side.
            this.remote.transact(2, data, reply, 0);
            reply.readException();
            return PlusOneViewHelper.asInterface(reply.readStrongBinder());
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
