package unnamed;

import io.realm.RealmObject;
import org.jetbrains.annotations.Nullable;

/**
 * A pickup point for shipping.
 */
public class PickupPoint extends RealmObject {
    private boolean isFermopoint;
    @Nullable
    private String name;
}
