package unnamed;

import android.os.Handler;
import android.os.Looper;

/** Stand-in for a Play Services measurement network host (named by HttpFetchTask): a scheduler on the main thread. */
public class RequestHost {
    public final Runtime runtime = new Runtime();

    public void checkInitialized() {
    }

    public static class Runtime {
        private final Handler handler = new Handler(Looper.getMainLooper());

        public Handler scheduler() {
            return handler;
        }

        public Object config() {
            return this;
        }
    }
}
