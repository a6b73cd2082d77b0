/*
 * Checkout step where the user picks shipping and billing addresses and fills custom checkout
 * fields for the delivery and billing areas. The view model drives loading and answers through the
 * listener callbacks, mainly onDataReady. Address taps go to the navigator, and the chosen address
 * comes back in onActivityResult as a result code, flags and an id. Custom field handling comes
 * from the base class: onCustomFieldsSetupFinish places the two field lists, onCheckoutFieldsReady
 * validates them, and proceedCheckout submits through the view model with the steps as JSON.
 */
package com.cynenix.mrshop.carrello;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.cynenix.gmsoftair.R;
import com.cynenix.mrshop.customfields.view.CheckoutCustomFieldsManagerActivity;

import java.util.List;

import io.realm.RealmResults;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.Address;
import unnamed.AddressAdapter;
import unnamed.AddressItemViewModel;
import unnamed.UserAddress;
import unnamed.AddressActions;
import unnamed.AnalyticsTracker;
import unnamed.AppNavigator;
import unnamed.CustomFieldGroup;
import unnamed.CustomFieldUpdateValue;
import unnamed.DbHelper;
import unnamed.OrderAddressesBinding;
import unnamed.OrderAddressesViewModel;
import unnamed.ScreenTracker;

public final class OrderAddressesActivity extends CheckoutCustomFieldsManagerActivity implements OrderAddressesViewModel.OrderAddressesListener, AddressItemViewModel.AddressItemListener, AddressActions {
    /**
     * Rebuilt on each refresh, and kept between plain data updates.
     */
    @Nullable
    private AddressAdapter adapter;
    private OrderAddressesBinding binding;
    @Nullable
    private OrderAddressesViewModel viewModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout is bound before super.onCreate runs, so binding is already set while the base
        // class's onCreate executes.
        ViewDataBinding contentView = DataBindingUtil.setContentView(this, R.layout.activity_order_addresses);
        Intrinsics.checkNotNullExpressionValue(contentView, "setContentView(...)");
        this.binding = (OrderAddressesBinding) contentView;
        super.onCreate(savedInstanceState);
        ScreenTracker screenTracker = getAnalyticsManager();
        if (screenTracker != null) {
            screenTracker.trackScreen(this, "cart_addresses");
        }
        AnalyticsTracker analyticsTracker = getFacebookAnalyticsManager();
        if (analyticsTracker != null) {
            analyticsTracker.trackEvent("cart_addresses");
        }
        setBackButton(this.binding.toolbar);
        this.viewModel = new OrderAddressesViewModel(this, this, this);
        this.binding.setViewModel(this.viewModel);
    }

    @Override
    public void onResume() {
        OrderAddressesViewModel orderAddressesViewModel = this.viewModel;
        if (orderAddressesViewModel != null) {
            orderAddressesViewModel.resume();
        }
        super.onResume();
    }

    @Override
    public void onDataReady(boolean isRefresh) {
        if (getAddressesData().isEmpty()) {
            OrderAddressesViewModel orderAddressesViewModel = this.viewModel;
            Intrinsics.checkNotNull(orderAddressesViewModel);
            orderAddressesViewModel.setLoading(true);
            orderAddressesViewModel.loadAddresses();
            return;
        }
        OrderAddressesViewModel orderAddressesViewModel = this.viewModel;
        Intrinsics.checkNotNull(orderAddressesViewModel);
        if (isRefresh || this.adapter == null) {
            this.adapter = new AddressAdapter(this);
            Address shippingAddress = orderAddressesViewModel.getShippingAddress();
            Address billingAddress = orderAddressesViewModel.getBillingAddress();
            // Both addresses are marked selected only when both exist; with one missing neither is
            // marked, though both sections still bind, one of them with a null address.
            if (!(shippingAddress == null || billingAddress == null)) {
                AddressAdapter addressAdapter = this.adapter;
                addressAdapter.setSelected(orderAddressesViewModel.getShippingAddress());
                addressAdapter.setSelected(orderAddressesViewModel.getBillingAddress());
            }
            OrderAddressesBinding orderAddressesBinding = this.binding;
            if (orderAddressesBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                orderAddressesBinding = null;
            }
            // The third argument is true for the shipping section and false for billing.
            orderAddressesBinding.shippingSection.bind(new AddressItemViewModel(this, shippingAddress, true, true, this));
            orderAddressesBinding.billingSection.bind(new AddressItemViewModel(this, billingAddress, false, true, this));
        }
        orderAddressesViewModel.refreshAll();
    }

    @Override
    public void onAddressClick(@Nullable Address item, boolean isShipping) {
        AppNavigator navigator = getNavigator();
        if (navigator != null) {
            // Exactly one of the two selection flags is true; a billing tap passes (false, true,
            // id). A null item sends a null id.
            navigator.selectAddress(isShipping, !isShipping, item != null ? item.getId() : null);
        }
    }

    @Override
    public void onAddressLongClick(@Nullable Address item) {
    }

    @NotNull
    public final RealmResults<UserAddress> getAddressesData() {
        DbHelper instance = DbHelper.Companion.getInstance();
        Intrinsics.checkNotNull(instance);
        return instance.findAllAddresses();
    }

    @Override
    public boolean onOptionsItemSelected(@NotNull MenuItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        OrderAddressesViewModel orderAddressesViewModel = this.viewModel;
        Intrinsics.checkNotNull(orderAddressesViewModel);
        // The view model gets the first chance at back, and the activity finishes only when
        // handleBack returns false.
        if (!orderAddressesViewModel.handleBack()) {
            finish();
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            OrderAddressesViewModel orderAddressesViewModel = this.viewModel;
            Intrinsics.checkNotNull(orderAddressesViewModel);
            boolean billing = false;
            // Shipping is true only for result 300 with the shipping extra set, and billing only
            // for 400 with the billing extra. For example 300 with shipping=true and id a1 gives
            // setSelected(true, false, "a1"); any other code still passes both false with the id.
            boolean shipping = resultCode == 300 && data.getBooleanExtra("shipping", false);
            if (resultCode == 400 && data.getBooleanExtra("billing", false)) {
                billing = true;
            }
            orderAddressesViewModel.setSelected(shipping, billing, data.getStringExtra("id"));
        }
        // Result code 1 replaces the view model and rebinds it, even when no data came back.
        if (resultCode == 1) {
            this.viewModel = new OrderAddressesViewModel(this, this, this);
            OrderAddressesBinding orderAddressesBinding = this.binding;
            if (orderAddressesBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                orderAddressesBinding = null;
            }
            orderAddressesBinding.setViewModel(this.viewModel);
        }
    }

    @Override
    public void proceedCheckout() {
        OrderAddressesViewModel orderAddressesViewModel = this.viewModel;
        Intrinsics.checkNotNull(orderAddressesViewModel);
        // The checkout steps are serialized to JSON by the base class.
        orderAddressesViewModel.submit(getCheckoutStepsJson());
    }

    @Override
    public void onCheckoutFieldsReady(@Nullable List<CustomFieldUpdateValue> firstStepFields, @Nullable List<CustomFieldUpdateValue> secondStepFields) {
        // Both lists must be non-null, or these checks throw before validation.
        Intrinsics.checkNotNull(firstStepFields);
        Intrinsics.checkNotNull(secondStepFields);
        validateCheckoutFields(firstStepFields, secondStepFields);
    }

    @Override
    public void onCustomFieldsSetupFinish(boolean success) {
        // Only a successful setup places fields: the delivery area in deliveryList as the first
        // step and the billing area in billingList as the second. On failure nothing is placed.
        if (success) {
            CustomFieldGroup.Area stepType = CustomFieldGroup.Area.DELIVERY;
            OrderAddressesBinding orderAddressesBinding = this.binding;
            if (orderAddressesBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                orderAddressesBinding = null;
            }
            RecyclerView recyclerView = orderAddressesBinding.deliveryList;
            CustomFieldGroup.Area secondStepType = CustomFieldGroup.Area.BILLING;
            setupCheckoutSteps(stepType, recyclerView, secondStepType, orderAddressesBinding.billingList);
        }
    }

    /** The adapter's host: an address tapped is chosen for shipping. */
    @Override
    public void onAddressClick(@NotNull Address address) {
        onAddressClick(address, true);
    }

    @Override
    public void onAddressOptions(@Nullable Address address) {
    }
}
