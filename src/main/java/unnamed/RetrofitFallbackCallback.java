/*
 * Handles the setup response directly instead of through GdprManager, with the same steps as
 * applyResponse but no null check on the activity. A body is applied and saved and reported as
 * true; a missing body or a call failure reports false.
 */
package unnamed;

import com.google.gson.JsonObject;
import com.cynenix.mrshop.base.view.BaseActivity;

import org.jetbrains.annotations.NotNull;
import kotlin.jvm.internal.Intrinsics;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class RetrofitFallbackCallback implements Callback<JsonObject> {

    public final BaseActivity activity;
    public final ResponseCallback<Boolean> callback;

    public RetrofitFallbackCallback(BaseActivity activity, ResponseCallback<Boolean> callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onResponse(@NotNull Call<JsonObject> call, @NotNull Response<JsonObject> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        // Retrofit's body() is null for non-2xx responses as well as empty ones, so HTTP errors
        // also end in false.
        JsonObject configJsonObj = response.body();
        if (configJsonObj != null) {
            // A guest id key holding JSON null is stored as 0, a numeric value is stored as an
            // int, and an absent key leaves the stored id as it was.
            if (configJsonObj.has("id_guest")) {
                if (configJsonObj.get("id_guest").isJsonNull()) {
                    ActivityUtils.setGuestId(this.activity, 0);
                } else {
                    ActivityUtils.setGuestId(this.activity, configJsonObj.get("id_guest").getAsInt());
                }
            }

            // The config is applied first and then saved as a string, and true is reported only
            // after both steps.
            ConfigHelper.INSTANCE.applyConfig(this.activity, configJsonObj, configJsonObj.getAsJsonObject("gdpr"));
            ConfigHelper.INSTANCE.saveConfigJson(this.activity, configJsonObj.toString());
            this.callback.onResult(true);
        } else {
            this.callback.onResult(false);
        }

    }

    @Override
    public void onFailure(@NotNull Call<JsonObject> call, @NotNull Throwable t) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(t, "t");
        // Network errors and other thrown failures report false, and nothing is retried here.
        this.callback.onResult(false);
    }
}
