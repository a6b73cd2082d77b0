package unnamed;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import org.jetbrains.annotations.Nullable;

/**
 * A country for addresses.
 */
public class Country extends RealmObject {
    @PrimaryKey
    @Nullable
    private String id;
    @Nullable
    private String name;
}
