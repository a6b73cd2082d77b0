package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;

/** Stand-in for a Play Services measurement helper (named by ComponentNameRunnable). */
public final class ServiceUtils {
    /** Tells the connection that its service is gone. */
    public static void disconnectUnlessReconnected(ServiceConnection connection, ComponentName name) {
        if (connection != null) connection.onServiceDisconnected(name);
    }
}
