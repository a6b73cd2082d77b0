/*
 * A shop brand kept in Realm, keyed by its id, with a name and image URL; each getter returns the
 * stored field, which may be null.
 */
package unnamed;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import org.jetbrains.annotations.Nullable;

/**
 * A brand of the shop.
 */
public class Brand extends RealmObject {
    /**
     * Realm uses this id as the row key, so two brands with the same id are one row.
     */
    @PrimaryKey
    @Nullable
    private String id;
    @Nullable
    private String name;
    @Nullable
    private String imageUrl;

    @Nullable
    public String getId() {
        return this.id;
    }

    @Nullable
    public String getName() {
        return this.name;
    }

    @Nullable
    public String getImageUrl() {
        return this.imageUrl;
    }
}
