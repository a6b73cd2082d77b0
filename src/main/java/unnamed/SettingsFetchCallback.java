package unnamed;

import com.google.gson.JsonArray;
import com.cynenix.mrshop.base.view.BaseActivity;

import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.Intrinsics;

/**
 * First step of loadConfig: stores the languages, then hands off to ListCallback.
 */
public final class SettingsFetchCallback implements ResponseCallback<JsonArray> {

    public final BaseActivity activity;
    public final ResponseCallback<Boolean> callback;

    public SettingsFetchCallback(BaseActivity activity, ResponseCallback<Boolean> callback, GdprManager outerInstance) {
        this.activity = activity;
        this.callback = callback;
        this.gdprManager = outerInstance;
    }

    public final GdprManager gdprManager;

    @Override
    public void onResult(@Nullable JsonArray arr) {
        // A null array reports false and does not fetch the config.
        if (arr != null) {
            DbHelper.Companion clearWishlistAsync = DbHelper.Companion;

            DbHelper dbInst = clearWishlistAsync.getInstance();
            Intrinsics.checkNotNull(dbInst);

            // Stored languages are cleared for any non-null array, so an empty array leaves none
            // stored and reports false.
            dbInst.clearLanguagesAsync();
            if (arr.size() > 0) {
                dbInst = clearWishlistAsync.getInstance();
                Intrinsics.checkNotNull(dbInst);

                // ListCallback carries on the chain by fetching the config.
                dbInst.fetchLanguages(this.activity, arr, (ResponseCallback) new ListCallback(this.activity, this.callback, this.gdprManager));
            } else {
                callback.onResult(false);
            }
        } else {
            callback.onResult(false);
        }
    }
}
