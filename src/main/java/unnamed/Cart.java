package unnamed;

import io.realm.RealmList;
import io.realm.RealmObject;
import org.jetbrains.annotations.Nullable;

/**
 * The user's cart.
 */
public class Cart extends RealmObject {
    @Nullable
    private RealmList<CartItem> items;
    @Nullable
    private CartExtra extra;

    @Nullable
    public RealmList<CartItem> getItems() {
        return this.items;
    }

    @Nullable
    public CartExtra getExtra() {
        return this.extra;
    }
}
