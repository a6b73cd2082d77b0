/*
 * Replaces the locally stored wishlist with the one fetched from the server and updates the count
 * shown for the activity.
 */
package unnamed;

import com.google.gson.JsonObject;
import com.cynenix.mrshop.base.view.BaseActivity;

import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.Intrinsics;

public final class SaveWishlistCallback implements ResponseCallback<JsonObject> {

    public final BaseActivity activity;

    public SaveWishlistCallback(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    @Override
    public void onResult(@Nullable JsonObject json) {
        // A null response leaves the local wishlist untouched.
        if (json != null) {
            DbHelper db = DbHelper.Companion.getInstance();
            Intrinsics.checkNotNull(db);

            // The clear is requested before the save so old entries do not mix with the new list.
            db.clearWishlistAsync();

            db = DbHelper.Companion.getInstance();
            Intrinsics.checkNotNull(db);

            // Once saved, the stored wishlist is passed to WishlistFragment.showCount for this
            // activity.
            db.saveWishlistAsync(this.activity, json, wishlist -> WishlistFragment.showCount(this.activity, wishlist));
        }

    }
}
