package unnamed;

import io.realm.RealmObject;

/**
 * A brand of the shop.
 */
public class Brand extends RealmObject {
}
