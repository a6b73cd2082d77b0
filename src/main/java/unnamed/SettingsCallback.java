/*
 * Stores the cart JSON returned by the cart fetch and refreshes the cart count shown in the
 * activity.
 */
package unnamed;

import com.google.gson.JsonObject;
import com.cynenix.mrshop.base.view.BaseActivity;

import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.Intrinsics;

public final class SettingsCallback implements ResponseCallback<JsonObject> {

    public final BaseActivity activity;

    public SettingsCallback(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(@Nullable JsonObject json) {
        // A null response leaves the stored cart untouched.
        if (json != null) {
            DbHelper dbHelper = DbHelper.Companion.getInstance();
            Intrinsics.checkNotNull(dbHelper);

            // Cart and secondary data are cleared first, and then the new JSON is passed to
            // requestCart.
            dbHelper.clearCartAndSecondaryAsync();

            dbHelper = DbHelper.Companion.getInstance();
            Intrinsics.checkNotNull(dbHelper);

            dbHelper.requestCart(this.activity, json, stored -> {
                // showCount runs only when requestCart hands back a non-null result.
                if (stored != null) CartViewModel.showCount(this.activity, stored);
            });
        }

    }
}
