/*
 * Delivers the JSON object from a home page or single store response to a ResponseCallback; both
 * loadHome and loadStore use it.
 */
package unnamed;

import com.google.gson.JsonObject;

import org.jetbrains.annotations.NotNull;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class StoreCallback implements Callback<JsonObject> {
    public final ResponseCallback<JsonObject> completeCallback;

    public StoreCallback(ResponseCallback<JsonObject> completeCallback) {
        this.completeCallback = completeCallback;
    }

    @Override
    public void onResponse(@NotNull Call<JsonObject> call, @NotNull Response<JsonObject> response) {
        // An unsuccessful status or a missing body gives null; otherwise the body is passed on
        // unchanged. A network failure also gives null, through onFailure.
        JsonObject jsonObject = !response.isSuccessful() || response.body() == null ? null : response.body();
        this.completeCallback.onResult(jsonObject);
    }

    @Override
    public void onFailure(@NotNull Call<JsonObject> call, @NotNull Throwable throwable) {
        this.completeCallback.onResult(null);
    }
}
