package unnamed;

import io.realm.RealmObject;
import org.jetbrains.annotations.Nullable;

/**
 * The user's rewards summary.
 */
public class RewardsInfo extends RealmObject {
    // The points collected and what they are worth, as the server writes it.
    private int points;
    @Nullable
    private String value;

    public int getPoints() {
        return this.points;
    }

    @Nullable
    public String getValue() {
        return this.value;
    }
}
