package unnamed;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import org.jetbrains.annotations.Nullable;

/**
 * A line of the cart.
 */
public class CartItem extends RealmObject {
    @PrimaryKey
    @Nullable
    private String id;

    public void setId(@Nullable String id) {
        this.id = id;
    }
}
