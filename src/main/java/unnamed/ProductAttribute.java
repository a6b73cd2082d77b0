/*
 * A Realm entity for one product attribute, keyed by id, with a group id, a name, a single value,
 * a list of values, a default flag and a default value. Only id, groupId and defaultValue have
 * setters; name, value, values and isDefault have only getters, and nothing in this class adds to
 * values.
 */
package unnamed;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import org.jetbrains.annotations.Nullable;

/**
 * A product attribute; attributes of one name are merged, collecting their values.
 */
public class ProductAttribute extends RealmObject {
    @PrimaryKey
    @Nullable
    private String id;
    @Nullable
    private String groupId;
    @Nullable
    private String name;
    @Nullable
    private String value;
    /**
     * Starts as an empty list, so getValues is non-null on a new object.
     */
    @Nullable
    private RealmList<String> values = new RealmList<>();
    private boolean isDefault;
    @Nullable
    private String defaultValue;

    public void setId(@Nullable String id) {
        this.id = id;
    }

    public void setGroupId(@Nullable String groupId) {
        this.groupId = groupId;
    }

    @Nullable
    public String getName() {
        return this.name;
    }

    @Nullable
    public String getValue() {
        return this.value;
    }

    @Nullable
    public RealmList<String> getValues() {
        return this.values;
    }

    public boolean isDefault() {
        return this.isDefault;
    }

    public void setDefaultValue(@Nullable String defaultValue) {
        this.defaultValue = defaultValue;
    }
}
