/*
 * Realm-stored wishlist record whose only state is a nullable list of products, read when the
 * wishlist is shown.
 */
package unnamed;

import io.realm.RealmList;
import io.realm.RealmObject;
import org.jetbrains.annotations.Nullable;

/**
 * The user's wishlist.
 */
public class Wishlist extends RealmObject {
    @Nullable
    private RealmList<Product> products;

    @Nullable
    public RealmList<Product> getProducts() {
        return this.products;
    }
}
