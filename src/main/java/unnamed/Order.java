/*
 * Holds a user's order as a Realm object keyed by a nullable string id, with its reference, date,
 * state, total, an optional marker colour and two separate lists of lines: details of OrderDetail
 * and lines of OrderSummary, the latter returned by getProducts. Each getter returns its field
 * unchanged.
 */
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

    /**
     * True only for a non-null, non-empty colour, so an empty string counts as no colour; check
     * this before using markerColor().
     */
    public boolean hasMarkerColor() {
        return this.markerColor != null && !this.markerColor.isEmpty();
    }

    @Nullable
    public String markerColor() {
        return this.markerColor;
    }

    @Nullable
    private String reference;
    @Nullable
    private String date;
    @Nullable
    private String state;
    private double total;
    /** The order's lines. */
    @Nullable
    private RealmList<OrderSummary> lines;

    @Nullable
    public String getReference() {
        return this.reference;
    }

    @Nullable
    public String getDate() {
        return this.date;
    }

    @Nullable
    public String getState() {
        return this.state;
    }

    public double getTotal() {
        return this.total;
    }

    @Nullable
    public RealmList<OrderSummary> getProducts() {
        return this.lines;
    }
}
