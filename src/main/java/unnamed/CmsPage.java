/*
 * Realm-stored shop page that holds only its primary-key id, read through getId.
 */
package unnamed;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import org.jetbrains.annotations.Nullable;

/**
 * An information page of the shop.
 */
public class CmsPage extends RealmObject {
    @PrimaryKey
    @Nullable
    private String id;

    @Nullable
    public String getId() {
        return this.id;
    }
}
