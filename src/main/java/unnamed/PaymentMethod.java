/*
 * Stores a checkout payment method as a Realm object keyed by its nullable id, with a code, name
 * and description; each getter returns its field unchanged.
 */
package unnamed;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import org.jetbrains.annotations.Nullable;

/**
 * A payment method offered at checkout.
 */
public class PaymentMethod extends RealmObject {
    @PrimaryKey
    @Nullable
    private String id;
    @Nullable
    private String code;
    @Nullable
    private String name;
    @Nullable
    private String description;

    @Nullable
    public String getId() {
        return this.id;
    }

    /** The payment module, e.g. "bankwire" or "stripe_official". */
    @Nullable
    public String getCode() {
        return this.code;
    }

    @Nullable
    public String getName() {
        return this.name;
    }

    @Nullable
    public String getDescription() {
        return this.description;
    }
}
