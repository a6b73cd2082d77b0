/*
 * Shows the stored carriers as a selectable shipping list and drives the shipping step of
 * checkout, with separate paths when the payment method named in the intent is "amazonpay".
 * onCreate reads that name and builds the view model; onDataReady loads all carriers, restores the
 * carrier whose code matches the view model's selected name, builds the adapter once and selects a
 * lone carrier automatically. setSelectedCarrier keeps the chosen carrier in both this activity
 * and the view model. proceedCheckout then makes one of three view model calls, depending on
 * whether the payment is "amazonpay" and whether the carrier requires an address.
 */
package com.cynenix.mrshop.carrello;

import android.os.Bundle;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableBoolean;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.cynenix.gmsoftair.R;
import com.cynenix.mrshop.customfields.view.CheckoutCustomFieldsManagerActivity;

import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.Nullable;

import unnamed.AnalyticsTracker;
import unnamed.Carrier;
import unnamed.CustomFieldGroup;
import unnamed.CustomFieldUpdateValue;
import unnamed.DbHelper;
import unnamed.DialogUtils;
import unnamed.ScreenTracker;
import unnamed.ShippingAdapter;
import unnamed.ShippingBinding;
import unnamed.ShippingViewModel;

public final class ShippingActivity extends CheckoutCustomFieldsManagerActivity implements ShippingViewModel.Callback {

    private ShippingBinding binding;
    @Nullable
    private ShippingViewModel viewModel;
    @Nullable
    private ShippingAdapter adapter;
    @Nullable
    private String paymentMethodName;
    @Nullable
    private Carrier selectedCarrier;

    public final void setSelectedCarrier(@Nullable final Carrier selectedCarrier) {
        // The view model is updated first and is skipped if onCreate has not built it yet; the
        // local field is always updated.
        if(viewModel != null) viewModel.setCarrier(selectedCarrier);
        this.selectedCarrier = selectedCarrier;
    }

    @Override
    public void onNoCarrierSelected() {
        // Clears the loading flag so the screen is usable again before the warning dialog appears.
        if(viewModel != null) {
            final ObservableBoolean loading = viewModel.getLoading();
            if(loading != null) loading.set(false);
        }
        DialogUtils.createDialog(this, getString(R.string.attention),
                getString(R.string.warning_select_shipping_method), getString(android.R.string.ok), null).show();
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void proceedCheckout() {
        // With "amazonpay" and a carrier that requires an address, checkout goes on by carrier id;
        // "amazonpay" with any other carrier, or with none, goes on by payment method and carrier.
        // For any other or null name, an address-requiring carrier goes on by carrier id and every
        // other case calls proceed, for example a carrier whose isAddressRequired is false.
        if(paymentMethodName != null && paymentMethodName.equals("amazonpay") && selectedCarrier != null && selectedCarrier.isAddressRequired()) {
            if(viewModel != null) viewModel.proceedWithCarrierCode(paymentMethodName, getCheckoutStepsJson(), (selectedCarrier != null) ? selectedCarrier.getId() : null);
        }
        else {
            if(paymentMethodName != null && paymentMethodName.equals("amazonpay")) {
                if(viewModel != null) viewModel.proceedWithPaymentMethod(paymentMethodName, getCheckoutStepsJson(), selectedCarrier);
            }
            else {
                if(selectedCarrier != null && selectedCarrier.isAddressRequired()) {
                    // Here paymentMethodName is null or any name other than "amazonpay", and it is
                    // passed on unchanged.
                    if(viewModel != null) viewModel.proceedWithCarrierCode(paymentMethodName, getCheckoutStepsJson(), (selectedCarrier != null) ? selectedCarrier.getId() : null);
                }
                else if(viewModel != null) viewModel.proceed(getCheckoutStepsJson(), selectedCarrier);
            }
        }
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        // Bound before super.onCreate so that base-class code reached during that call finds
        // binding assigned.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_shipping);
        super.onCreate(savedInstanceState);
        final ScreenTracker screenTracker = getAnalyticsManager();
        if(screenTracker != null) screenTracker.trackScreen(this, "shipping_methods");
        final AnalyticsTracker analyticsTracker = getFacebookAnalyticsManager();
        if(analyticsTracker != null) analyticsTracker.trackScreen("shipping_methods");

        // Get payment method
        paymentMethodName = getIntent().getStringExtra("paymentMethodName");

        // Prepare ViewModel
        setBackButton(binding.toolbar);
        // Built after paymentMethodName is read, so that value is already set for every later
        // callback in this class.
        viewModel = new ShippingViewModel(this, this, this);
        binding.setViewModel(viewModel);
    }

    @Override
    public void onCustomFieldsSetupFinish(final boolean setup) {
        if(setup) setupFirstCheckoutStep(CustomFieldGroup.Area.SHIPPING, binding.customFieldsRecycler);
    }

    @Override
    public void onDataReady() {
        // Get shipping methods
        final List<Carrier> items;
        if(paymentMethodName != null && paymentMethodName.equals("amazonpay")) {
            DbHelper dbHelper = DbHelper.Companion.getInstance();
            assert dbHelper != null;
            items = dbHelper.findAllCarriers();
        }
        else {
            DbHelper dbHelper = DbHelper.Companion.getInstance();
            assert dbHelper != null;
            items = dbHelper.findAllCarriers();
        }
        final boolean empty = items.isEmpty();

        // Check if is empty
        if(adapter == null && !empty) {
            // Check if a shipping method was already selected
            for(final Carrier item : items) {
                // Each carrier whose code equals the view model's selected name goes to
                // setSelectedCarrier; if several codes match, the last one wins. Objects.equals
                // also counts a null name and a null code as equal.
                final String carrierName = viewModel != null ? viewModel.getSelectedCarrierName() : null;
                if(Objects.equals(carrierName, item != null ? item.getCode() : null)) {
                    setSelectedCarrier(item);
                }
            }
            // The adapter gets the same selected name, so the restored carrier can be shown as
            // selected.
            adapter = new ShippingAdapter(items, this, viewModel != null ? viewModel.getSelectedCarrierName() : null);
            binding.shippingRecycler.setLayoutManager(new LinearLayoutManager(this));
            binding.shippingRecycler.setAdapter(adapter);

            // Select it if it is the only one
            if((viewModel != null ? viewModel.getSelectedCarrierName() : null) == null && items.size() == 1) {
                // With no saved selection and exactly one carrier, that carrier is selected
                // through the adapter; with two or more carriers the user must choose.
                if(adapter != null) adapter.selectCarrier(items.get(0));
            }
        }

        // Runs on every load, even when the adapter already exists, and clears loading last so the
        // list or the empty state is set first.
        if(viewModel != null) viewModel.setEmpty(empty);
        if(viewModel != null) {
            final ObservableBoolean loading = viewModel.getLoading();
            if(loading != null) loading.set(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Asks the view model to reload each time the screen comes back to the foreground.
        if(viewModel != null) viewModel.refresh();
    }

    @Override
    public void onCheckoutFieldsReady(@Nullable final List<CustomFieldUpdateValue> checkoutFields, @Nullable final List<CustomFieldUpdateValue> cartFields) {
        // Update and continue
        assert checkoutFields != null;
        assert cartFields != null;
        // Both lists are passed to the inherited validation.
        validateCheckoutFields(checkoutFields, cartFields);
    }
}
