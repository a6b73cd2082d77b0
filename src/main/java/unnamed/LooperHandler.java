/*
 * Handler bound to a caller-chosen Looper, optionally with a callback, built through the matching
 * Handler constructors.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

public class LooperHandler extends Handler {

    private final Looper mainLooper = Looper.getMainLooper();

    public LooperHandler(Looper looper) {
        super(looper);
    }

    public LooperHandler(Looper looper, Handler.Callback callback) {
        super(looper, callback);
    }
}
