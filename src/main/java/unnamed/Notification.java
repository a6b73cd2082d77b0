package unnamed;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import org.jetbrains.annotations.Nullable;

/**
 * A push notification kept for the user.
 */
public class Notification extends RealmObject {
    @PrimaryKey
    @Nullable
    private String id;

    @Nullable
    public String getId() {
        return this.id;
    }
}
