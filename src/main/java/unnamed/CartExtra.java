package unnamed;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import org.jetbrains.annotations.Nullable;

/**
 * Extra data sent with the cart.
 */
public class CartExtra extends RealmObject {
    @PrimaryKey
    @Nullable
    private String id;

    public void setId(@Nullable String id) {
        this.id = id;
    }
}
