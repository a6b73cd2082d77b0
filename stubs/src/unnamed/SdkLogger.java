package unnamed;

import android.util.Log;

/** Stand-in for the Cardinal 3-D Secure SDK's logger (not served here): writes to the Android log. */
public final class SdkLogger {
    private static final SdkLogger INSTANCE = new SdkLogger();

    public static SdkLogger getInstance() {
        return INSTANCE;
    }

    public void log(String tag, String message, String transactionId) {
        Log.d(tag, transactionId == null ? message : message + " [" + transactionId + "]");
    }
}
