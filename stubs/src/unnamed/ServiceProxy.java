package unnamed;

import android.os.IBinder;
import android.os.RemoteException;

/** Stand-in for a Play Services binder proxy (named by ServiceConnectRunnable). */
public class ServiceProxy extends RemoteInterfaceProxy {
    public ServiceProxy(IBinder binder) throws RemoteException {
        super(binder, binder.getInterfaceDescriptor());
    }
}
