/*
 * Realm record of one cart line as the server describes it: the product and variant ids, name and
 * image, unit price, quantity and line total, and whether it may be edited or removed.
 * CartItemViewModel formats these for a row, and CartViewModel sends productId, variantId and a
 * new quantity back when the line changes.
 */
package unnamed;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import org.jetbrains.annotations.Nullable;

/**
 * A line of the cart.
 */
public class CartItem extends RealmObject {
    @PrimaryKey
    @Nullable
    private String id;

    public void setId(@Nullable String id) {
        this.id = id;
    }

    @Nullable
    private String productId;
    @Nullable
    private String parentId;
    @Nullable
    private String variantId;
    @Nullable
    private String name;
    @Nullable
    private String image;
    private double price;
    /**
     * A double, so formatQuantity drops the decimals of whole values and showCount truncates the
     * summed quantities for the badge, e.g. 1.0 and 2.5 give 3.
     */
    private double quantity;
    private double total;
    /** Negative: no limit. */
    private double maxQuantity = -1;
    /**
     * Boxed, so it can be null as well as true or false; unboxing a null Boolean throws.
     */
    @Nullable
    private Boolean isRemovable;
    private boolean isQuantityEditable;
    @Nullable
    private RealmList<CustomProductInfo> customProducts;

    @Nullable
    public String getProductId() {
        return this.productId;
    }

    @Nullable
    public String getParentId() {
        return this.parentId;
    }

    @Nullable
    public String getVariantId() {
        return this.variantId;
    }

    @Nullable
    public String getName() {
        return this.name;
    }

    @Nullable
    public String getImage() {
        return this.image;
    }

    public double getPrice() {
        return this.price;
    }

    public double getQuantity() {
        return this.quantity;
    }

    public double getTotal() {
        return this.total;
    }

    public double getMaxQuantity() {
        return this.maxQuantity;
    }

    @Nullable
    public Boolean isRemovable() {
        return this.isRemovable;
    }

    public boolean isQuantityEditable() {
        return this.isQuantityEditable;
    }

    @Nullable
    public RealmList<CustomProductInfo> getCustomProducts() {
        return this.customProducts;
    }
}
