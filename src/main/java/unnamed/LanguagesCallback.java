/*
 * Handles the languages response, including the case where the server refuses the authorization.
 * An unauthorized answer starts a login with stored credentials, and its AuthCallback then repeats
 * the request or answers the caller. Any other response is reduced to a JsonArray or null and
 * delivered once.
 */
package unnamed;

import com.google.gson.JsonArray;
import com.cynenix.mrshop.base.view.BaseActivity;

import org.jetbrains.annotations.NotNull;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class LanguagesCallback implements Callback<JsonArray> {
    public final BaseActivity activity;
    public final ResponseCallback<JsonArray> completeCallback;

    public LanguagesCallback(BaseActivity activity, ResponseCallback<JsonArray> completeCallback) {
        this.activity = activity;
        this.completeCallback = completeCallback;
    }

    @Override
    public void onResponse(@NotNull Call<JsonArray> call, @NotNull Response<JsonArray> response) {
        // Tested before the status, so a response that ApiClient flags as unauthorized is never
        // reduced to a plain null result here.
        if (ApiClient.Companion.isUnauthorized(response.raw())) {
            // The caller's callback is passed on to AuthCallback and is not called here.
            ShopApi.INSTANCE.loginWithStoredCredentials(activity, new AuthCallback(activity, completeCallback));
        } else {
            JsonArray body;
            // A non-2xx status or a missing body gives null.
            if (!response.isSuccessful() || response.body() == null) {
                body = null;
            } else {
                body = response.body().isJsonArray() ? response.body().getAsJsonArray() : null;
            }
            completeCallback.onResult(body);
        }
    }

    @Override
    public void onFailure(@NotNull Call<JsonArray> call, @NotNull Throwable throwable) {
        completeCallback.onResult(null);
    }
}
