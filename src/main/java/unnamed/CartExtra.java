/*
 * Realm record of the cart data the server sends beside the lines: the cart id, the applied
 * coupon, the discount rules, error messages and three totals. Cart and CartSummaryItem read these
 * through its getters.
 */
package unnamed;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import org.jetbrains.annotations.Nullable;

/**
 * Extra data sent with the cart.
 */
public class CartExtra extends RealmObject {
    @PrimaryKey
    @Nullable
    private String id;

    public void setId(@Nullable String id) {
        this.id = id;
    }

    @Nullable
    private String cartId;
    @Nullable
    private String coupon;
    @Nullable
    private RealmList<CartRule> rules;
    @Nullable
    private RealmList<String> errors;
    /**
     * A primitive double holds 0.0 until set; CartTotalViewModel shows the discounts row only when
     * totalDiscounts is above 0.
     */
    private double totalProducts;
    private double totalDiscounts;
    private double total;

    @Nullable
    public String getCartId() {
        return this.cartId;
    }

    @Nullable
    public String getCoupon() {
        return this.coupon;
    }

    @Nullable
    public RealmList<CartRule> getRules() {
        return this.rules;
    }

    @Nullable
    public RealmList<String> getErrors() {
        return this.errors;
    }

    public double getTotalProducts() {
        return this.totalProducts;
    }

    public double getTotalDiscounts() {
        return this.totalDiscounts;
    }

    public double getTotal() {
        return this.total;
    }
}
