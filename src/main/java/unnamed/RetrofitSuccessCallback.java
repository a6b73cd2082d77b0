package unnamed;

import com.google.gson.JsonObject;
import com.cynenix.mrshop.base.view.BaseActivity;

import org.jetbrains.annotations.NotNull;

public final class RetrofitSuccessCallback implements RetrofitCallback<JsonObject> {

    public final GdprManager gdprManager;
    public final BaseActivity activity;
    public final ResponseCallback<Boolean> callback;

    public RetrofitSuccessCallback(GdprManager manager, BaseActivity activity, ResponseCallback<Boolean> callback) {
        this.gdprManager = manager;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onResponse(@NotNull ApiCall<JsonObject> call, @NotNull Response2<JsonObject> response) {
        zx1.i(call, "call");
        zx1.i(response, "response");
        // If the activity is null, applyResponse does nothing and the callback is never called.
        this.gdprManager.applyResponse(this.activity, response, this.callback);
    }

    @Override
    public void onFailure(@NotNull ApiCall<JsonObject> call, @NotNull Throwable t) {
        zx1.i(call, "call");
        zx1.i(t, "t");
        // Network failure is reported as false; the throwable is not passed on.
        this.callback.onResult(false);
    }

}
