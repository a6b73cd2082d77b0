package unnamed;

import io.realm.RealmObject;

/**
 * Information shown with the cart.
 */
public class CartInfo extends RealmObject {
}
