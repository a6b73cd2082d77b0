package unnamed;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import org.jetbrains.annotations.Nullable;

/**
 * A payment method offered at checkout.
 */
public class PaymentMethod2 extends RealmObject {
    @PrimaryKey
    @Nullable
    private String id;
}
