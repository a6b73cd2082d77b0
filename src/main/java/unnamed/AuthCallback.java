package unnamed;

import com.google.gson.JsonArray;
import com.cynenix.mrshop.base.view.BaseActivity;

import org.jetbrains.annotations.Nullable;

public final class AuthCallback implements ResponseCallback<ApiResponse<Boolean>> {
    public final BaseActivity activity;
    public final ResponseCallback<JsonArray> completeCallback;

    public AuthCallback(BaseActivity activity, ResponseCallback<JsonArray> completeCallback) {
        this.activity = activity;
        this.completeCallback = completeCallback;
    }

    @Override
    public void onResult(@Nullable ApiResponse<Boolean> apiResponse) {
        // A null response reports nothing to completeCallback.
        if (apiResponse != null) {
            if (apiResponse.getData()) {
                ApiRepository.INSTANCE.loadLanguages(activity, completeCallback);
            } else {
                completeCallback.onResult(null);
                activity.logout(true);
                ApiRepository.INSTANCE.loadLanguages(activity, completeCallback);
            }
        }
    }
}
