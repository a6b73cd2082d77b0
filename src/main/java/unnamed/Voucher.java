/*
 * Realm record of one of the user's vouchers, keyed by its integer cart-rule id, with code, name
 * and description; every field is read through a getter only.
 */
package unnamed;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import org.jetbrains.annotations.Nullable;

/**
 * A voucher (cart rule) of the user.
 */
public class Voucher extends RealmObject {
    @PrimaryKey
    private int idCartRule;
    @Nullable
    private String code;

    public int getIdCartRule() {
        return this.idCartRule;
    }

    @Nullable
    private String name;
    @Nullable
    private String description;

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
