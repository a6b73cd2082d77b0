/*
 * Relays the body of the metadata POST response to a ResponseCallback.
 */
package unnamed;

import com.google.gson.JsonObject;

import org.jetbrains.annotations.NotNull;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class FeedbackCallback implements Callback<JsonObject> {
    public final ResponseCallback<JsonObject> completeCallback;

    public FeedbackCallback(ResponseCallback<JsonObject> completeCallback) {
        this.completeCallback = completeCallback;
    }

    @Override
    public void onResponse(@NotNull Call<JsonObject> call, @NotNull Response<JsonObject> response) {
        // There is no status check. Retrofit leaves the body null for a non-2xx response, so the
        // caller gets null, just as onFailure gives for a network error.
        this.completeCallback.onResult(response.body());
    }

    @Override
    public void onFailure(@NotNull Call<JsonObject> call, @NotNull Throwable throwable) {
        this.completeCallback.onResult(null);
    }
}
