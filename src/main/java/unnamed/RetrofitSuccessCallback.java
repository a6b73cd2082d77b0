/*
 * Adapts a Retrofit setup call to GdprManager. Any received response, successful or not, goes to
 * applyResponse with the stored activity and callback, and a call failure reports false.
 */
package unnamed;

import com.google.gson.JsonObject;
import com.cynenix.mrshop.base.view.BaseActivity;

import org.jetbrains.annotations.NotNull;
import kotlin.jvm.internal.Intrinsics;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class RetrofitSuccessCallback implements Callback<JsonObject> {

    public final GdprManager gdprManager;
    public final BaseActivity activity;
    public final ResponseCallback<Boolean> callback;

    public RetrofitSuccessCallback(GdprManager manager, BaseActivity activity, ResponseCallback<Boolean> callback) {
        this.gdprManager = manager;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onResponse(@NotNull Call<JsonObject> call, @NotNull Response<JsonObject> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        // applyResponse decides the outcome. A null body, which Retrofit gives for error statuses,
        // yields false, and a null activity yields no callback at all.
        this.gdprManager.applyResponse(this.activity, response, this.callback);
    }

    @Override
    public void onFailure(@NotNull Call<JsonObject> call, @NotNull Throwable t) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(t, "t");
        // Failures never reach GdprManager; the wrapped callback is told false directly.
        this.callback.onResult(false);
    }

}
