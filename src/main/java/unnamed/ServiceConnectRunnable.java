/*
 * Runnable that completes a binder connection for a ServiceClient while holding that client's
 * lock. A non-null binder is wrapped in a ServiceProxy, the client state is set to 2 and
 * onConnected is called. A null binder or a RemoteException from the proxy instead leads to
 * onConnectionFailed with code 0 and a message.
 */
package unnamed;

import android.os.IBinder;
import android.os.RemoteException;

public final class ServiceConnectRunnable implements Runnable {
    public final ServiceClient connection;
    public final IBinder binder;

    public ServiceConnectRunnable(ServiceClient connection, IBinder binder) {
        this.connection = connection;
        this.binder = binder;
    }

    @Override
    public final void run() {
        ServiceClient serviceClient = this.connection;
        IBinder iBinder = this.binder;
        synchronized (serviceClient) {
            if (iBinder != null) {
                try {
                    serviceClient.service = new ServiceProxy(iBinder);
                } catch (RemoteException e) {
                    serviceClient.onConnectionFailed(0, e.getMessage());
                    return;
                }
                // The state is set before onConnected runs, so the callback already sees the new
                // state.
                serviceClient.state = 2;
                serviceClient.onConnected();
                return;
            }
            serviceClient.onConnectionFailed(0, "Null service connection");
        }
    }
}
