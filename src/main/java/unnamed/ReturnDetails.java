/*
 * A plain holder for a return: its id, order id and reference, date, state, reason and lines as
 * OrderSummary items, all nullable. There are no setters, and idOrder has no getter, so only code
 * that writes fields directly can fill them.
 */
package unnamed;

import java.util.List;
import org.jetbrains.annotations.Nullable;

/**
 * A return of lines of an order, as the server lists it (snake_case keys).
 */
public class ReturnDetails {
    @Nullable
    private String id;
    @Nullable
    private String idOrder;
    @Nullable
    private String orderRef;
    /**
     * date and state are kept as the server's text; nothing here parses them.
     */
    @Nullable
    private String date;
    @Nullable
    private String state;
    @Nullable
    private String reason;
    @Nullable
    private List<OrderSummary> products;

    @Nullable
    public String getId() {
        return this.id;
    }

    @Nullable
    public String getOrderRef() {
        return this.orderRef;
    }

    @Nullable
    public String getDate() {
        return this.date;
    }

    @Nullable
    public String getState() {
        return this.state;
    }

    @Nullable
    public String getReason() {
        return this.reason;
    }

    @Nullable
    public List<OrderSummary> getProducts() {
        return this.products;
    }
}
