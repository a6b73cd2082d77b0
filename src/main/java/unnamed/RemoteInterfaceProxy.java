/*
 * Wraps an IBinder as an IInterface proxy for outgoing Binder calls. A caller gets a request
 * parcel from obtainParcelWithToken, which already starts with the interface descriptor token,
 * writes its arguments into it, and then hands it to transactAndCheck.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteInterfaceProxy implements IInterface {

  private final IBinder binder;

  private final String descriptor;

  public RemoteInterfaceProxy(final IBinder binder, final String descriptor) {
    this.binder = binder;
    this.descriptor = descriptor;
  }

  @Override
  public final IBinder asBinder() {
    return this.binder;
  }

  public final Parcel obtainParcelWithToken() {
    final Parcel parcel = Parcel.obtain();
    parcel.writeInterfaceToken(this.descriptor);
    return parcel;
  }

  // Sends the call, rethrows any remote exception, and recycles both parcels.
  public final void transactAndCheck(final int action, final Parcel request) throws RemoteException {
    final Parcel responseData = Parcel.obtain();
    try {
      // Flags 0 makes this a blocking two-way call, so the reply parcel is filled before
      // readException checks it.
      this.binder.transact(action, request, responseData, 0);
      responseData.readException();
    } finally {
      // The request is recycled here, so callers must not touch it after this method returns.
      request.recycle();
      responseData.recycle();
    }
  }
}
