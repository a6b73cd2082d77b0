package unnamed;

import io.realm.RealmObject;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A customisation of a cart line: a field the customer filled in and its value.
 */
public class CustomProductInfo extends RealmObject {
    @Nullable
    private String name;
    @Nullable
    private String value;

    @Nullable
    public String getName() {
        return this.name;
    }

    @Nullable
    public String getValue() {
        return this.value;
    }

    /** As listed in a dialog. */
    @NotNull
    @Override
    public String toString() {
        return this.name + ": " + this.value;
    }
}
