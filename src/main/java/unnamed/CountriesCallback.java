/*
 * Converts the countries response into a JsonArray for a ResponseCallback, with null standing for
 * every kind of failure.
 */
package unnamed;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import org.jetbrains.annotations.NotNull;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class CountriesCallback implements Callback<JsonElement> {
    public final ResponseCallback<JsonArray> completeCallback;

    public CountriesCallback(ResponseCallback<JsonArray> completeCallback) {
        this.completeCallback = completeCallback;
    }

    @Override
    public void onResponse(@NotNull Call<JsonElement> call, @NotNull Response<JsonElement> response) {
        final JsonArray jsonArray;
        if (response.isSuccessful() && response.body() != null) {
            // The call is typed JsonElement, so an object or primitive body still parses and ends
            // here as null. A non-2xx status, a missing body and a network failure also give null.
            jsonArray = response.body().isJsonArray() ? response.body().getAsJsonArray() : null;
        } else {
            jsonArray = null;
        }

        this.completeCallback.onResult(jsonArray);
    }

    @Override
    public void onFailure(@NotNull Call<JsonElement> call, @NotNull Throwable throwable) {
        this.completeCallback.onResult(null);
    }
}
