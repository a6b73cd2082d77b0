/*
 * Lets the user pick products from one order and send them as a return request with a free-text
 * reason. onCreate reads the order id from the intent and wires the adapter and an
 * OrderDetailLoader; each onResume asks that loader to fetch the order, and onOrderDetailSuccess
 * fills the list. The adapter reports picks through onProductSelected and onProductUnSelected,
 * which edit productsToReturn and invalidate the menu, so the return action shows only while
 * something is picked. Choosing that action posts the id, reason and picked products through
 * ProductApi, then shows either a success dialog that closes the screen or an error Snackbar.
 */
package com.cynenix.mrshop.returns.view;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.JsonObject;
import com.cynenix.gmsoftair.R;
import com.cynenix.mrshop.base.view.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.ApiResponse;
import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.DialogUtils;
import kotlin.jvm.internal.Intrinsics;
import unnamed.Order;
import unnamed.OrderDetailLoader;
import unnamed.OrderReturnAdapter;
import unnamed.ActivityOrderReturnBinding;
import unnamed.OrderSummary;
import unnamed.Product;
import unnamed.ProductApi;
import unnamed.ResponseCallback;

public final class OrderReturnActivity extends BaseActivity implements OrderDetailLoader.OrderDetailListener {

    /**
     * Intent extra key under which onCreate expects the order id; without it idOrder stays null
     * and submitReturn fails its not-null check.
     */
    @NotNull
    public static final String ID_KEY = "idOrder";

    @NotNull
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);

    /**
     * Filled once in onCreate from the intent; submitReturn requires it to be non-null.
     */
    @Nullable
    private String idOrder;
    @Nullable
    private OrderDetailLoader viewModel;
    /**
     * Assigned in onCreate; submitReturn throws an uninitialized-property error if it runs before
     * that.
     */
    private ActivityOrderReturnBinding binding;
    @Nullable
    private OrderReturnAdapter adapter;
    /**
     * Products picked for return, each holding only an id and a quantity; whether it is empty
     * decides if the return menu action is visible.
     */
    @NotNull
    private List<Product> productsToReturn = new ArrayList<>();

    @Override
    public boolean onCreateOptionsMenu(@NotNull Menu menu) {
        Intrinsics.checkNotNullParameter(menu, "menu");
        getMenuInflater().inflate(R.menu.menu_order_return, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(@NotNull Menu menu) {
        Intrinsics.checkNotNullParameter(menu, "menu");
        // This re-runs after each invalidateOptionsMenu from the selection callbacks, so the
        // action appears with the first pick and disappears when the last one is removed.
        menu.findItem(R.id.action_return).setVisible(!productsToReturn.isEmpty());
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NotNull MenuItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        if (item.getItemId() == R.id.action_return) {
            submitReturn();
        }
        // The super call runs for every item, including the return action.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds the request from the reason field and productsToReturn and sends it with
     * ProductApi.sendReturn. A null field text becomes an empty reason, so a return can go out
     * with no reason at all.
     */
    private final void submitReturn() {
        ActivityOrderReturnBinding orderReturnBinding = this.binding;
        if (orderReturnBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            orderReturnBinding = null;
        }
        CharSequence text = orderReturnBinding.reasonEdit.getText();
        if (text == null) {
            text = "";
        }
        String reason = text.toString();
        ProductApi productApi = ProductApi.INSTANCE;
        String orderId = this.idOrder;
        // Throws if the intent carried no order id.
        Intrinsics.checkNotNull(orderId);
        productApi.sendReturn(this, orderId, reason, productsToReturn, new ResponseCallback<ApiResponse<JsonObject>>() {
            @Override
            public void onResult(@Nullable ApiResponse<JsonObject> response) {
                // A null response is the only failure checked here; any non-null response counts
                // as success.
                if (response != null) {
                    Context context = OrderReturnActivity.this;
                    String title = context.getString(R.string.returns);
                    String message = OrderReturnActivity.this.getString(R.string.form_sent_successfully);
                    OrderReturnActivity activity = OrderReturnActivity.this;
                    // The single button closes the activity through finishOnDialogClick, so the
                    // user leaves the screen only after acknowledging the result.
                    DialogUtils.createAlertDialog(context, title, message, "Ok",
                            (dialog, which) -> finishOnDialogClick(activity, dialog, which)).show();
                } else {
                    Snackbar.make(OrderReturnActivity.this.getWindow().getDecorView().getRootView(),
                            OrderReturnActivity.this.getString(R.string.error_generic), Snackbar.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Ignores dialog and which and just finishes the given activity.
     */
    public static final void finishOnDialogClick(OrderReturnActivity activity, DialogInterface dialog, int which) {
        activity.finish();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist before the recycler view and the view model are wired below.
        ViewDataBinding contentView = DataBindingUtil.setContentView(this, R.layout.activity_order_return);
        Intrinsics.checkNotNullExpressionValue(contentView, "setContentView(...)");
        this.binding = (ActivityOrderReturnBinding) contentView;
        this.idOrder = getIntent().getStringExtra(ID_KEY);
        setBackButton(findViewById(R.id.toolbar));
        this.adapter = new OrderReturnAdapter(this);
        this.binding.recyclerView.setHasFixedSize(true);
        this.binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.binding.recyclerView.setAdapter(this.adapter);
        // The loader gets idOrder even if it is null; loading starts in onResume, not here.
        this.viewModel = new OrderDetailLoader(this, this.idOrder, this);
        this.binding.setViewModel(this.viewModel);
    }

    @Override
    public void onOrderDetailSuccess(@Nullable Order order) {
        // Clearing first means a null order leaves an empty list rather than rows from an earlier
        // load.
        OrderReturnAdapter orderReturnAdapter = this.adapter;
        if (orderReturnAdapter != null) {
            orderReturnAdapter.clear();
        }
        if (order != null) {
            if (orderReturnAdapter != null) {
                orderReturnAdapter.setItems(order.getProducts());
            }
        }
    }

    @Override
    public void onOrderDetailError() {
        Snackbar.make(getWindow().getDecorView().getRootView(), getString(R.string.error_generic), Snackbar.LENGTH_LONG).show();
    }

    /**
     * Adds a new entry on each call with no duplicate check: picking the same product twice, say
     * with qty 1 and then 2, leaves two entries with that id, and both would be sent.
     */
    public final void onProductSelected(@NotNull OrderSummary product, double qty) {
        Intrinsics.checkNotNullParameter(product, "product");
        Product productToReturn = new Product();
        productToReturn.setId(product.getId());
        productToReturn.setQuantity(qty);
        productsToReturn.add(productToReturn);
        invalidateOptionsMenu();
    }

    public final void onProductUnSelected(@NotNull OrderSummary product) {
        Intrinsics.checkNotNullParameter(product, "product");
        for (Product productToReturn : productsToReturn) {
            if (Intrinsics.areEqual(productToReturn.getId(), product.getId())) {
                // removeIf drops every entry with this id, so both entries from the example above
                // go in one pass.
                Predicate<Product> predicate = it -> hasSameId(productToReturn, it);
                productsToReturn.removeIf(predicate);
                // the list has just been modified, so iterating further is not allowed
                break;
            }
        }
        invalidateOptionsMenu();
    }

    /**
     * Compares ids with a null-aware equality, so two null ids count as equal.
     */
    public static final boolean hasSameId(Product productToReturn, Product it) {
        Intrinsics.checkNotNullParameter(productToReturn, "$productToReturn");
        return Intrinsics.areEqual(it.getId(), productToReturn.getId());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the order is reloaded whenever the user comes back to this
        // screen.
        OrderDetailLoader orderDetailLoader = this.viewModel;
        if (orderDetailLoader != null) {
            orderDetailLoader.loadOrderDetail();
        }
    }

    /**
     * Has no members; it exists only as the static Companion instance.
     */
    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public Companion() {
        }
    }
}
