package unnamed;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import org.jetbrains.annotations.Nullable;

/**
 * An order of the user with its lines.
 */
public class Order extends RealmObject {
    @PrimaryKey
    @Nullable
    private String id;
    @Nullable
    private RealmList<OrderDetail> details;

    @Nullable
    public String getId() {
        return this.id;
    }

    @Nullable
    public RealmList<OrderDetail> getDetails() {
        return this.details;
    }

    /** The colour of the order's state, if the server gives one. */
    @Nullable
    private String markerColor;

    public boolean hasMarkerColor() {
        return this.markerColor != null && !this.markerColor.isEmpty();
    }

    @Nullable
    public String markerColor() {
        return this.markerColor;
    }
}
