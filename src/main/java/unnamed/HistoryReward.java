/*
 * A reward from the user's history, kept in Realm under its id, the primary key, which may be
 * null.
 */
package unnamed;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import org.jetbrains.annotations.Nullable;

/**
 * A past reward of the user.
 */
public class HistoryReward extends RealmObject {
    @PrimaryKey
    @Nullable
    private String id;

    @Nullable
    public String getId() {
        return this.id;
    }
}
