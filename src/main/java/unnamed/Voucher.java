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
}
