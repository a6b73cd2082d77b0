package unnamed;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import org.jetbrains.annotations.Nullable;

/**
 * An address of the user.
 */
public class Address2 extends RealmObject {
    @PrimaryKey
    @Nullable
    private String id;
}
