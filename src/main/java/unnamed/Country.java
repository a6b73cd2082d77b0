package unnamed;

import io.realm.RealmList;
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
    private boolean containsStates;
    @Nullable
    private RealmList<AddressFormatField> fields;

    @Nullable
    public String getId() {
        return this.id;
    }

    @Nullable
    public String getName() {
        return this.name;
    }

    public boolean getContainsStates() {
        return this.containsStates;
    }

    /** The country's address format. */
    @Nullable
    public RealmList<AddressFormatField> getFields() {
        return this.fields;
    }
}
