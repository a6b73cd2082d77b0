package unnamed;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import org.jetbrains.annotations.Nullable;

/**
 * A carrier or pickup point offered at checkout.
 */
public class Carrier extends RealmObject {
    @PrimaryKey
    private int id;
    @Nullable
    private String name;
    // A carrier's code, price and delivery time; a pickup point's place. A carrier whose address is
    // required delivers to a pickup point that the customer chooses.
    @Nullable
    private String code;
    @Nullable
    private String description;
    @Nullable
    private String delay;
    private double price;
    private boolean addressRequired;
    private double latitude;
    private double longitude;
    @Nullable
    private Double distance;

    public int getId() {
        return this.id;
    }

    @Nullable
    public String getName() {
        return this.name;
    }

    @Nullable
    public String getCode() {
        return this.code;
    }

    @Nullable
    public String getDescription() {
        return this.description;
    }

    @Nullable
    public String getDelay() {
        return this.delay;
    }

    public double getPrice() {
        return this.price;
    }

    public boolean isAddressRequired() {
        return this.addressRequired;
    }

    public double getLatitude() {
        return this.latitude;
    }

    public double getLongitude() {
        return this.longitude;
    }

    @Nullable
    public Double getDistance() {
        return this.distance;
    }
}
