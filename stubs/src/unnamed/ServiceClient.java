package unnamed;

/** Stand-in for a Play Services binder client (named by ServiceConnectRunnable): the service and its state. */
public abstract class ServiceClient {
    public ServiceProxy service;
    public int state;

    public abstract void onConnected();

    public abstract void onConnectionFailed(int code, String message);
}
