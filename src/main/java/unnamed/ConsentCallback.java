/*
 * Receives the Boolean result of the configuration load. When it succeeds and both config lookups
 * find data, it starts the cart fetch and the wishlist sync, then reports true to the wrapped
 * callback. Every other path reports false.
 */
package unnamed;

import com.cynenix.mrshop.base.view.BaseActivity;
import kotlin.jvm.internal.Intrinsics;

public final class ConsentCallback implements ResponseCallback {

    public final BaseActivity activity;
    public final ResponseCallback<Boolean> callback;

    public ConsentCallback(BaseActivity activity, ResponseCallback<Boolean> callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onResult(Object result) {
        // The raw result is cast to Boolean and unboxed, so a null result throws
        // NullPointerException here instead of reaching the callback.
        handleResult((Boolean) result);
    }

    public void handleResult(boolean result) {

        // Both the app config and the saved config JSON must be present. If either lookup returns
        // null, control falls through to the false report at the end.
        if (result) {
            // Set up cart and wishlist once the configuration is available
            if (ConfigHelper.getAppConfig(this.activity) != null) {
                BaseActivity checkedActivity = this.activity;
                Intrinsics.checkNotNull(checkedActivity);
                if (ConfigHelper.getConfigJson(checkedActivity) != null) {
                    AppConfig config = ConfigHelper.getAppConfig(this.activity);

                    if (config != null && config.isCartEnabled()) {
                        BaseActivity cartActivity = this.activity;
                        Intrinsics.checkNotNull(cartActivity);
                        // SettingsCallback receives the cart JSON this fetch returns and stores
                        // it.
                        CheckoutApi.fetchCart(cartActivity, new SettingsCallback(this.activity));
                    }

                    if (config != null && config.isWishlistEnabled()) {
                        // Logged-in users have their server wishlist fetched and saved; guests
                        // have the local wishlist cleared instead.
                        if (ActivityUtils.isLoggedIn(this.activity)) {
                            BaseActivity tempActivity = this.activity;
                            if (tempActivity != null) {
                                ShopApi.INSTANCE.getWishlist(tempActivity, new SaveWishlistCallback(tempActivity));
                            }
                        } else {
                            DbHelper db = DbHelper.Companion.getInstance();
                            Intrinsics.checkNotNull(db);
                            db.clearWishlistAsync();
                        }
                    }

                    // Everything succeeded, notify callback
                    callback.onResult(true);
                    // Returning here skips the false report; the true sent above does not depend
                    // on the outcome of the cart or wishlist requests.
                    return;
                }
            }
        }

        // Something failed, notify callback
        callback.onResult(Boolean.FALSE);
    }
}
