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
        // A null response leaves the local cart untouched.
        if (json != null) {
            DbHelper.Companion clearWishlistAsync = DbHelper.Companion;

            DbHelper clearWishlistAsync1 = clearWishlistAsync.getInstance();
            Intrinsics.checkNotNull(clearWishlistAsync1);

            // Clearing is requested before the cart request, so server data is written into an
            // emptied store.
            clearWishlistAsync1.clearCartAndSecondaryAsync();

            DbHelper cart = clearWishlistAsync.getInstance();
            Intrinsics.checkNotNull(cart);

            cart.requestCart(this.activity, json, stored -> {
                if (stored != null) CartViewModel.showCount(this.activity, stored);
            });
        }

    }
}
