/*
 * Passes the body of a single content page response to a ResponseCallback, or null when the call
 * fails.
 */
package unnamed;

import com.google.gson.JsonObject;

import org.jetbrains.annotations.NotNull;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class CmsPageCallback implements Callback<JsonObject> {
  public final ResponseCallback<JsonObject> completeCallback;

  public CmsPageCallback(ResponseCallback<JsonObject> completeCallback) {
    this.completeCallback = completeCallback;
  }

  @Override
  public void onResponse(@NotNull Call<JsonObject> call, @NotNull Response<JsonObject> response) {
    // There is no status check. Retrofit's body() is null for a non-2xx response, so the caller
    // also gets null in that case.
    completeCallback.onResult(response.body());
  }

  @Override
  public void onFailure(@NotNull Call<JsonObject> call, @NotNull Throwable t) {
    completeCallback.onResult(null);
  }
}
