package unnamed;

import io.realm.RealmObject;

/**
 * A line of an order.
 */
public class OrderDetail extends RealmObject {
}
