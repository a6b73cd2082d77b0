/*
 * Realm record of a state or province, keyed by id, with a country id and a display name; only id
 * and name have getters.
 */
package unnamed;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import org.jetbrains.annotations.Nullable;

/**
 * A state or province of a country.
 */
public class State extends RealmObject {
    @PrimaryKey
    @Nullable
    private String id;
    @Nullable
    private String idCountry;
    @Nullable
    private String name;

    @Nullable
    public String getId() {
        return this.id;
    }

    @Nullable
    public String getName() {
        return this.name;
    }
}
