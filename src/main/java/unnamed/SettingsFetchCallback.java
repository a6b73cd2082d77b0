/*
 * Handles the language request at the start of the setup chain. It replaces the stored languages
 * with the received array and passes control to ListCallback, or reports false when nothing usable
 * arrived.
 */
package unnamed;

import com.google.gson.JsonArray;
import com.cynenix.mrshop.base.view.BaseActivity;

import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.Intrinsics;

public final class SettingsFetchCallback implements ResponseCallback<JsonArray> {

    public final BaseActivity activity;
    public final ResponseCallback<Boolean> callback;

    public SettingsFetchCallback(BaseActivity activity, ResponseCallback<Boolean> callback, GdprManager gdprManager) {
        this.activity = activity;
        this.callback = callback;
        this.gdprManager = gdprManager;
    }

    public final GdprManager gdprManager;

    @Override
    public void onResult(@Nullable JsonArray languages) {
        if (languages != null) {
            DbHelper dbHelper = DbHelper.Companion.getInstance();
            Intrinsics.checkNotNull(dbHelper);

            // The clear is requested for any non-null array, including an empty one, before the
            // size check.
            dbHelper.clearLanguagesAsync();
            // An empty array reports false, and the setup request is never made.
            if (languages.size() > 0) {
                dbHelper = DbHelper.Companion.getInstance();
                Intrinsics.checkNotNull(dbHelper);

                // ListCallback receives the result of fetchLanguages and continues to the setup
                // request with the same callback and GdprManager.
                dbHelper.fetchLanguages(this.activity, languages, (ResponseCallback) new ListCallback(this.activity, this.callback, this.gdprManager));
            } else {
                callback.onResult(false);
            }
        } else {
            // A null array also ends the chain with false.
            callback.onResult(false);
        }
    }
}
