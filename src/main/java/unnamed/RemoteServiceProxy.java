package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteServiceProxy implements IInterface {
    private final IBinder binder;
    private final String interfaceDescriptor;

    /**
     * Creates a new proxy over the specified binder destination implementing the specified interface.
     */
    public RemoteServiceProxy(IBinder binder, String interfaceDescriptor) {
        this.binder = binder;
        this.interfaceDescriptor = interfaceDescriptor;
    }

    @Override
    public final IBinder asBinder() {
        return binder;
    }

    /**
     * Sends the parameters as the first call transaction without waiting for a reply.
     * The given code is not used. The parameters parcel is recycled afterwards.
     */
    public final void transactOneway(int transactionCode, Parcel params) throws RemoteException {
        try {
            // A null reply parcel and FLAG_ONEWAY let transact return without waiting for the
            // remote side.
            binder.transact(IBinder.FIRST_CALL_TRANSACTION, params, null, IBinder.FLAG_ONEWAY);
        } finally {
            // Recycled even when transact throws, so callers must not touch params afterwards.
            params.recycle();
        }
    }

    /**
     * Creates a new parcel for an invocation of a remote transaction.
     * The parcel's interface token is automatically set to the interface descriptor for this proxy.
     */
    public final Parcel createRequestParcel() {
        Parcel parcel = Parcel.obtain();
        // The receiving side checks this token against its own descriptor before reading
        // arguments.
        parcel.writeInterfaceToken(interfaceDescriptor);
        return parcel;
    }

    /**
     * Sends the request as the second call transaction and returns the reply after checking it for a
     * remote exception. The given code is not used; the caller must recycle the returned parcel.
     */
    public final Parcel transactAndRead(final int transactionCode, Parcel request) throws RemoteException {
        final Parcel reply = Parcel.obtain();
        try {
            binder.transact(IBinder.FIRST_CALL_TRANSACTION + 1, request, reply, 0);
            // Rethrows an exception the remote side wrote into the reply.
            reply.readException();
        } catch (RuntimeException e) {
            // When a runtime exception escapes, the reply is recycled here because it is never
            // returned.
            reply.recycle();
            throw e;
        } finally {
            request.recycle();
        }
        return reply;
    }

    /**
     * Invokes a remote transaction with the given code and checks the reply for a remote exception.
     */
    public final void transactWithReply(final int transactionCode, Parcel request) throws RemoteException {
        final Parcel reply = Parcel.obtain();
        try {
            binder.transact(transactionCode, request, reply, 0);
            reply.readException();
        } finally {
            request.recycle();
            // Both parcels are recycled on every path since no reply data is returned.
            reply.recycle();
        }
    }
}
