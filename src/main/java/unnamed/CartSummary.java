package unnamed;

import io.realm.RealmList;
import io.realm.RealmObject;
import org.jetbrains.annotations.Nullable;

/**
 * The cart as summed up before the order is placed.
 */
public class CartSummary extends RealmObject {
    @Nullable
    private RealmList<CartItem> items;

    @Nullable
    public RealmList<CartItem> getItems() {
        return this.items;
    }
}
