package unnamed;

import java.util.List;
import java.util.Map;

/** Stand-in for a Play Services measurement network listener (named by HttpFetchTask). */
public class ResponseListener {
    public final Callback callback;

    public ResponseListener(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void onResponse(String tag, int status, Exception error, byte[] body, Map<String, List<String>> headers);
    }
}
