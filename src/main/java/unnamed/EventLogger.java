/*
 * Takes named events, each with an origin, parameters and a timestamp, on a worker thread.
 */
package unnamed;

import android.os.Bundle;

import androidx.annotation.WorkerThread;

public interface EventLogger {
    @WorkerThread
    void logEvent(String origin, String name, Bundle params, long timestamp);
}
