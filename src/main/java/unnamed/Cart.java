package unnamed;

import io.realm.RealmList;
import io.realm.RealmObject;
import java.util.List;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The user's cart.
 */
public class Cart extends RealmObject {
    @Nullable
    private RealmList<CartItem> items;
    @Nullable
    private CartExtra extra;

    @Nullable
    public RealmList<CartItem> getItems() {
        return this.items;
    }

    @Nullable
    public CartExtra getExtra() {
        return this.extra;
    }

    // The cart screen's reads; the server sends these in extra.
    @NotNull
    public RealmList<CartRule> getRules() {
        return this.extra != null && this.extra.getRules() != null ? this.extra.getRules() : new RealmList<>();
    }

    @Nullable
    public String getCartId() {
        return this.extra != null ? this.extra.getCartId() : null;
    }

    @Nullable
    public String getCoupon() {
        return this.extra != null ? this.extra.getCoupon() : null;
    }

    @NotNull
    public List<String> getErrors() {
        return this.extra != null && this.extra.getErrors() != null ? this.extra.getErrors() : new RealmList<>();
    }

    // Amazon Pay's pages for the cart, while an order of it is paid there.
    @Nullable
    private AmazonPay amazonPay;

    @Nullable
    public AmazonPay getAmazonPay() {
        return this.amazonPay;
    }
}
