/*
 * A Realm-stored group of product attributes: an id and the list of attributes in it, both exposed
 * through getters and either possibly null.
 */
package unnamed;

import io.realm.RealmList;
import io.realm.RealmObject;
import org.jetbrains.annotations.Nullable;

/**
 * A group of product attributes (e.g. size).
 */
public class AttributeGroup extends RealmObject {
    @Nullable
    private String id;
    @Nullable
    private RealmList<ProductAttribute> attributes;

    @Nullable
    public String getId() {
        return this.id;
    }

    @Nullable
    public RealmList<ProductAttribute> getAttributes() {
        return this.attributes;
    }
}
