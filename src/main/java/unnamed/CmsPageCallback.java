package unnamed;

import com.google.gson.JsonObject;

import org.jetbrains.annotations.NotNull;

public final class CmsPageCallback implements RetrofitCallback<JsonObject> {
  public final ResponseCallback<JsonObject> completeCallback;

  public CmsPageCallback(ResponseCallback<JsonObject> completeCallback) {
    this.completeCallback = completeCallback;
  }

  @Override
  public void onResponse(@NotNull ApiCall<JsonObject> call, @NotNull Response2<JsonObject> response) {
    // Whatever body() returns is passed on, with no status check.
    completeCallback.onResult(response.body());
  }

  @Override
  public void onFailure(@NotNull ApiCall<JsonObject> call, @NotNull Throwable t) {
    // A failure always reports null.
    completeCallback.onResult(null);
  }
}
