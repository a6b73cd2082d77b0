package unnamed;

import com.google.gson.JsonObject;

import org.jetbrains.annotations.NotNull;

public final class FeedbackCallback implements RetrofitCallback<JsonObject> {
    public final ResponseCallback<JsonObject> completeCallback;

    public FeedbackCallback(ResponseCallback<JsonObject> completeCallback) {
        this.completeCallback = completeCallback;
    }

    @Override
    public void onResponse(@NotNull ApiCall<JsonObject> call, @NotNull Response2<JsonObject> response) {
        // Whatever body() returns is passed on, with no status check.
        this.completeCallback.onResult(response.body());
    }

    @Override
    public void onFailure(@NotNull ApiCall<JsonObject> call, @NotNull Throwable throwable) {
        // A failure always reports null.
        this.completeCallback.onResult(null);
    }
}
