package unnamed;

import io.realm.RealmObject;
import org.jetbrains.annotations.Nullable;

/**
 * A discount on the cart: a coupon (with its code) or a rule the shop applies by itself.
 */
public class CartRule extends RealmObject {
    @Nullable
    private String name;
    @Nullable
    private String code;
    private double value;

    @Nullable
    public String getName() {
        return this.name;
    }

    @Nullable
    public String getCode() {
        return this.code;
    }

    /** The amount taken off the cart. */
    public double getValue() {
        return this.value;
    }
}
