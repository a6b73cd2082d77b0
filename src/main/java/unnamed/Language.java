package unnamed;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import org.jetbrains.annotations.Nullable;

/**
 * A language that the shop offers.
 */
public class Language extends RealmObject {
    @PrimaryKey
    @Nullable
    private String idLang;

    @Nullable
    public String getIdLang() {
        return this.idLang;
    }

    private boolean isDefault;

    /** The shop's default language. */
    public boolean isDefault() {
        return this.isDefault;
    }
}
