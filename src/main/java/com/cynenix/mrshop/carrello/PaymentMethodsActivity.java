/*
 * Shows the payment methods stored in the local database as a selectable list and drives the
 * payment step of checkout. onCreate builds the view model, onResume asks it to refresh, and
 * onDataReady loads all stored methods, builds the adapter once and updates the empty and loading
 * state. When the user continues, validateAndContinue requires a selection, records checkout
 * analytics and, if the selected method is found, hands over to the inherited custom-field check.
 * proceedCheckout looks up the selected method again and navigates with its code and the checkout
 * steps JSON.
 */
package com.cynenix.mrshop.carrello;

import android.os.Bundle;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.snackbar.Snackbar;
import com.cynenix.gmsoftair.R;
import com.cynenix.mrshop.customfields.view.CheckoutCustomFieldsManagerActivity;

import java.util.List;

import org.jetbrains.annotations.Nullable;

import unnamed.AppNavigator;
import unnamed.Cart;
import unnamed.CustomFieldUpdateValue;
import unnamed.DialogUtils;
import unnamed.AnalyticsTracker;
import unnamed.CustomFieldGroup;
import unnamed.DbHelper;
import unnamed.PaymentMethod;
import unnamed.PaymentMethodAdapter;
import unnamed.PaymentMethodsBinding;
import unnamed.PaymentMethodsViewModel;
import unnamed.ScreenTracker;

public final class PaymentMethodsActivity extends CheckoutCustomFieldsManagerActivity implements PaymentMethodsViewModel.Callback {

    /**
     * Null until onCreate builds it.
     */
    @Nullable
    private PaymentMethodsViewModel viewModel;
    private PaymentMethodsBinding binding;
    @Nullable
    private PaymentMethodAdapter adapter;

    @SuppressWarnings("ConstantConditions")
    public final void savePaymentMethod() {
        // Get item
        final DbHelper dbHelper = DbHelper.Companion.getInstance();
        assert dbHelper != null;
        // The selected id comes from the adapter; with no adapter the lookup is done with null.
        final PaymentMethod item = dbHelper.findPaymentMethod(adapter != null ? adapter.getSelectedId() : null);

        // Continue with the selected payment method
        final AppNavigator navigator = getNavigator();
        // Navigation is keyed by the method's code, with the checkout steps JSON passed along;
        // with no navigator nothing happens.
        if(navigator != null) navigator.navigate(item.getCode(), getCheckoutStepsJson());
    }

    @Override
    public void proceedCheckout() {
        savePaymentMethod();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout is bound before super.onCreate, so base-class code reached during that call
        // finds binding assigned.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_payments_selection);
        super.onCreate(savedInstanceState);
        final ScreenTracker screenTracker = getAnalyticsManager();
        // The screen is logged as "payment_methods" in each tracker that is available.
        if(screenTracker != null) screenTracker.trackScreen(this, "payment_methods");
        final AnalyticsTracker analyticsTracker = getFacebookAnalyticsManager();
        if(analyticsTracker != null) analyticsTracker.trackScreen("payment_methods");

        // Prepare ViewModel
        setBackButton(binding.toolbar);
        viewModel = new PaymentMethodsViewModel(this, this);
        binding.setViewModel(viewModel);
    }

    @Override
    public void onCustomFieldsSetupFinish(final boolean setup) {
        // The payment-area custom fields are shown in customFieldsRecycler only when the base
        // class reports that setup succeeded.
        if(setup) setupFirstCheckoutStep(CustomFieldGroup.Area.PAYMENT, binding.customFieldsRecycler);
    }

    @Override
    public void onDataReady() {
        // Load payment methods
        final DbHelper dbHelper = DbHelper.Companion.getInstance();
        assert dbHelper != null;
        final List<PaymentMethod> items = dbHelper.findAllPaymentMethods();
        // For example, if the first load returns zero methods, no adapter is built, and a later
        // load that finds methods builds it then.
        final boolean empty = items.isEmpty();

        // Check if is empty
        if(adapter == null && !empty) {
            adapter = new PaymentMethodAdapter(items, true);

            binding.paymentRecycler.setLayoutManager(new LinearLayoutManager(this));
            binding.paymentRecycler.setHasFixedSize(false);
            binding.paymentRecycler.setAdapter(adapter);
        }

        // Update empty state
        assert viewModel != null;
        // The empty state is updated on every load, even when the adapter already exists, and the
        // loading flag is cleared last.
        viewModel.updateEmptyState(empty);
        viewModel.getLoading().set(false);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reload methods
        assert viewModel != null;
        // Asks the view model to reload each time the screen comes back to the foreground.
        viewModel.refresh();
    }

    @Override
    public void validateAndContinue() {
        assert adapter != null;
        // A null selected id means nothing was picked, so the user gets a warning dialog and stays
        // on this screen.
        if(adapter.getSelectedId() == null) DialogUtils.createDialog(this, getString(R.string.attention),
                getString(R.string.warning_select_payment_method), getString(android.R.string.ok), null).show();
        else {
            final ScreenTracker screenTracker = getAnalyticsManager();
            if(screenTracker != null) screenTracker.setSelectedPaymentMethod(adapter.getSelectedId());

            final DbHelper.Companion dbCompanion = DbHelper.Companion;
            final DbHelper dbHelper = dbCompanion.getInstance();
            assert dbHelper != null;
            // The cart and method are read for analytics and for the existence check below; the
            // trackers get a null code when the id matches no stored method.
            final Cart cart = dbHelper.findFirstCartItem();
            final PaymentMethod paymentMethod = DbHelper.Companion.getInstance().findPaymentMethod(adapter.getSelectedId());
            final ScreenTracker checkoutTracker = getAnalyticsManager();
            if(checkoutTracker != null) checkoutTracker.trackCheckout(cart, paymentMethod != null ? paymentMethod.getCode() : null);
            final AnalyticsTracker analyticsTracker = getFacebookAnalyticsManager();
            if(analyticsTracker != null) analyticsTracker.trackCheckout(cart, paymentMethod != null ? paymentMethod.getCode() : null);

            // Check if the payment method exists
            if(paymentMethod != null) onCheckCustomFields();
            else {
                // A selected id with no stored method shows an error and closes the screen, so
                // checkout does not continue.
                Snackbar.make(binding.getRoot(), getString(R.string.error_order_payment), Snackbar.LENGTH_LONG).show();
                finish();
            }
        }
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
