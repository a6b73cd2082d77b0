package unnamed;

import com.google.gson.JsonObject;

import org.jetbrains.annotations.NotNull;

public final class StoreCallback implements RetrofitCallback<JsonObject> {
    public final ResponseCallback<JsonObject> completeCallback;

    public StoreCallback(ResponseCallback<JsonObject> completeCallback) {
        this.completeCallback = completeCallback;
    }

    @Override
    public void onResponse(@NotNull ApiCall<JsonObject> call, @NotNull Response2<JsonObject> response) {
        // null when the reply is unsuccessful or has no body; otherwise the body unchanged.
        JsonObject jsonObject = !response.isSuccessful() || response.body() == null ? null : response.body();
        this.completeCallback.onResult(jsonObject);
    }

    @Override
    public void onFailure(@NotNull ApiCall<JsonObject> call, @NotNull Throwable throwable) {
        // A failure always reports null.
        this.completeCallback.onResult(null);
    }
}
