package unnamed;

import io.realm.RealmObject;
import org.jetbrains.annotations.Nullable;

/**
 * A store offered for the cart.
 */
public class CartStore extends RealmObject {
    @Nullable
    private Store store;
}
