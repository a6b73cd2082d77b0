/*
 * Realm record of one physical shop location, keyed by its string id, with name, address, phone,
 * free-text opening hours and map coordinates. The class has only read getters and never sets a
 * field itself.
 */
package unnamed;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import org.jetbrains.annotations.Nullable;

/**
 * A physical store of the shop.
 */
public class Store extends RealmObject {
    @PrimaryKey
    @Nullable
    private String id;
    @Nullable
    private String name;

    @Nullable
    private String address;
    /**
     * Plain doubles, so an unset coordinate reads as 0.0, not null.
     */
    private double latitude;
    private double longitude;
    @Nullable
    private String phone;
    /** The opening hours, as the shop writes them. */
    @Nullable
    private String hours;

    @Nullable
    public String getId() {
        return this.id;
    }

    @Nullable
    public String getName() {
        return this.name;
    }

    @Nullable
    public String getAddress() {
        return this.address;
    }

    public double getLatitude() {
        return this.latitude;
    }

    public double getLongitude() {
        return this.longitude;
    }

    @Nullable
    public String getPhone() {
        return this.phone;
    }

    @Nullable
    public String getHours() {
        return this.hours;
    }
}
