package unnamed;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import org.jetbrains.annotations.Nullable;

/**
 * A physical store of the shop.
 */
public class Store extends RealmObject {
    @PrimaryKey
    @Nullable
    private String id;
    @Nullable
    private String name;
}
