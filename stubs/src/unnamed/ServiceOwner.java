package unnamed;

import android.content.ServiceConnection;

/** Stand-in for a Play Services measurement service owner (named by ComponentNameRunnable). */
public class ServiceOwner {
    public ServiceConnection connection;
}
