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

    @Nullable
    private String name;
    @Nullable
    private String isoCode;

    @Nullable
    public String getName() {
        return this.name;
    }

    /** The code that the app sends as its language. */
    @Nullable
    public String getIsoCode() {
        return this.isoCode;
    }
}
