/*
 * Hands the list of content pages from the response to a ResponseCallback as a JsonArray, or null
 * when the request fails.
 */
package unnamed;

import com.google.gson.JsonArray;

import org.jetbrains.annotations.NotNull;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class CmsPagesCallback implements Callback<JsonArray> {
    public final ResponseCallback<JsonArray> completeCallback;

    public CmsPagesCallback(ResponseCallback<JsonArray> completeCallback) {
        this.completeCallback = completeCallback;
    }

    @Override
    public void onResponse(@NotNull Call<JsonArray> call, @NotNull Response<JsonArray> response) {
        // Starts from the raw body, so an unsuccessful response, whose body Retrofit leaves null,
        // ends as null.
        JsonArray jsonArray = response.body();
        if (response.isSuccessful() && response.body() != null) {
            // A JsonArray body passes this test, and getAsJsonArray returns that same array.
            if (response.body().isJsonArray()) {
                jsonArray = response.body().getAsJsonArray();
            }
        }

        this.completeCallback.onResult(jsonArray);
    }

    @Override
    public void onFailure(@NotNull Call<JsonArray> call, @NotNull Throwable throwable) {
        this.completeCallback.onResult(null);
    }
}
