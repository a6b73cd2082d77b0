package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * Posts to the looper given to the constructor, which need not be the main one.
 */
public class MainThreadHandler extends Handler {

    private final Looper mainLooper = Looper.getMainLooper();

    public MainThreadHandler(Looper looper) {
        super(looper);
    }

    public MainThreadHandler(Looper looper, Handler.Callback callback) {
        super(looper, callback);
    }
}
