package unnamed;

import io.realm.RealmObject;
import org.jetbrains.annotations.Nullable;

/**
 * A combination of a product's attributes.
 */
public class ProductCombination extends RealmObject {
    @Nullable
    private String id;
    private boolean defaultOn;

    @Nullable
    public String getId() {
        return this.id;
    }

    public boolean isDefaultOn() {
        return this.defaultOn;
    }

    @Nullable
    private String value;

    @Nullable
    public String getValue() {
        return this.value;
    }

    public void setValue(@Nullable String value) {
        this.value = value;
    }

    /** A combination's stock and what it adds to the product's price. */
    private int quantity;
    private double price;

    public int getQuantity() {
        return this.quantity;
    }

    public double getPrice() {
        return this.price;
    }
}
