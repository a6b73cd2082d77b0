package unnamed;

import io.realm.RealmList;
import io.realm.RealmObject;
import org.jetbrains.annotations.Nullable;

/**
 * A line of an order, or of a return: the product, its name, the quantity and the unit price.
 */
public class OrderSummary extends RealmObject {
    @Nullable
    private String productId;
    @Nullable
    private String name;
    private int quantity;
    private double price;
    @Nullable
    private RealmList<CustomProductInfo> customizations;

    /** The product's id. */
    @Nullable
    public String getId() {
        return this.productId;
    }

    @Nullable
    public String getName() {
        return this.name;
    }

    public int getQuantity() {
        return this.quantity;
    }

    public double getPrice() {
        return this.price;
    }

    @Nullable
    public RealmList<CustomProductInfo> getCustomizations() {
        return this.customizations;
    }
}
