package unnamed;

import io.realm.RealmObject;
import org.jetbrains.annotations.Nullable;

/**
 * One field of a country's address format: its name (Address.AddressField's key) and label.
 */
public class AddressFormatField extends RealmObject {
    @Nullable
    private String name;
    @Nullable
    private String label;

    @Nullable
    public String getName() {
        return this.name;
    }

    @Nullable
    public String getLabel() {
        return this.label;
    }
}
