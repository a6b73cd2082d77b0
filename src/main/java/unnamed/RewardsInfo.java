package unnamed;

import io.realm.RealmObject;

/**
 * The user's rewards summary.
 */
public class RewardsInfo extends RealmObject {
}
