/*
 * Loads one order for display and reports it to a listener. loadOrderDetail raises the progress
 * flag and asks ShopApi for the order. A non-null response clears the stored items for that id and
 * saves the response, and OrderListCallback then reports the first saved order or an error. A null
 * response falls back to the locally stored order. Whichever path reports the result also lowers
 * the progress flag.
 */
package unnamed;

import androidx.databinding.ObservableBoolean;

import com.google.gson.JsonObject;
import com.cynenix.mrshop.base.view.BaseActivity;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * @property context {@link BaseActivity}
 * @property listener {@link OrderDetailListener}
 * @property idOrder [String] order id.
 */
public final class OrderDetailLoader {

    @NotNull private final BaseActivity context;
    @Nullable
    private final String idOrder;
    @NotNull private final OrderDetailListener listener;
    /**
     * Last order reported, written by whichever path completes.
     */
    @Nullable
    private Order order;
    /**
     * Observable for data binding, true while a request is in flight.
     */
    @NotNull private ObservableBoolean showProgress;

    /**
     * Listener for loading order details
     */
    public interface OrderDetailListener {
        void onOrderDetailSuccess(@Nullable Order order);

        void onOrderDetailError();
    }

    public OrderDetailLoader(@NotNull final BaseActivity context, @Nullable final String idOrder, @NotNull final OrderDetailListener listener) {
        this.context = context;
        this.idOrder = idOrder;
        this.listener = listener;
        showProgress = new ObservableBoolean(false);
    }

    /**
     * Getter for idOrder
     *
     * @return [String]
     */
    @Nullable
    public final String getIdOrder() {
        return idOrder;
    }

    /**
     * Requests the order detail; on a response the order is saved, otherwise it is read from the local store
     */
    public final void loadOrderDetail() {
        showProgress.set(true);
        ShopApi.INSTANCE.getOrderDetails(context, idOrder, new ResponseCallback<JsonObject>() {
            @Override
            public void onResult(@Nullable JsonObject response) {
                if (response != null) {
                    DbHelper dbHelper = DbHelper.Companion.getInstance();
                    if (dbHelper != null) {
                        // Existing items for this order are removed before the fresh response is
                        // saved.
                        dbHelper.removeOrderItemsAsync(getIdOrder());
                    }

                    dbHelper = DbHelper.Companion.getInstance();
                    if (dbHelper != null) {
                        dbHelper.saveOrderAsync(context, response, new OrderDetailLoader.OrderListCallback());
                    }
                } else {
                    DbHelper dbHelper2 = DbHelper.Companion.getInstance();
                    // No response, so the order is read from the local store and reported as a
                    // success.
                    order = dbHelper2.findOrder(getIdOrder());
                    listener.onOrderDetailSuccess(order);
                    getShowProgress().set(false);
                }
            }
        });
    }

    /**
     * Inner, not static, so it writes the outer order and listener directly.
     */
    private final class OrderListCallback implements ResponseCallback<List<Order>> {
        @Override
        public void onResult(@Nullable List<Order> result) {
            // A null or empty list is an error, and otherwise only the first order is used.
            if ((result == null) || result.isEmpty()) {
                listener.onOrderDetailError();
            } else {
                order = result.get(0);
                listener.onOrderDetailSuccess(order);
            }
            getShowProgress().set(false);
        }
    }

    @NotNull public final ObservableBoolean getShowProgress() {
        return showProgress;
    }
}
