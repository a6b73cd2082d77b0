/*
 * Binds the order-addresses layout by hand: the constructor finds each view, wraps the two address
 * sections in Section holders and sends the continue and section taps to whichever
 * OrderAddressesViewModel is set at tap time. Only the progress view is bound from data:
 * executeBindings reads the view model's loading flag, observes it as field 0 and shows the
 * progress while it is true. A change of that flag, or a new view model, marks the binding dirty
 * and requests a rebind. The address texts arrive only through Section.bind, called from outside.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.cynenix.gmsoftair.R;

/**
 * Binding for activity_order_addresses: the shipping and billing sections, the custom fields of
 * each, OrderAddressesViewModel's loading state and its continue button.
 */
public class OrderAddressesBinding extends ViewDataBinding {
    private boolean dirty = true;
    @NonNull public final Toolbar toolbar;
    @NonNull public final Section shippingSection;
    @NonNull public final Section billingSection;
    @NonNull public final RecyclerView deliveryList;
    @NonNull public final RecyclerView billingList;
    @NonNull private final View progress;
    @Nullable private OrderAddressesViewModel viewModel;

    public OrderAddressesBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // One observed field: loading (0).
        super(bindingComponent, root, 1);
        this.toolbar = root.findViewById(R.id.toolbar);
        this.shippingSection = new Section(root.findViewById(R.id.shipping_section));
        this.billingSection = new Section(root.findViewById(R.id.billing_section));
        this.deliveryList = root.findViewById(R.id.delivery_list);
        this.billingList = root.findViewById(R.id.billing_list);
        this.progress = root.findViewById(R.id.progress);
        // Each listener reads viewModel at tap time, so a tap before setViewModel, or while it is
        // null, does nothing.
        root.findViewById(R.id.continue_button).setOnClickListener(v -> { if (viewModel != null) viewModel.onContinueClick(); });
        // Section.bind later sets a listener on this same view, so once a section is bound its tap
        // goes to the AddressItemViewModel instead of onAddressClick.
        root.findViewById(R.id.shipping_section).setOnClickListener(v -> { if (viewModel != null) viewModel.onAddressClick(true); });
        root.findViewById(R.id.billing_section).setOnClickListener(v -> { if (viewModel != null) viewModel.onAddressClick(false); });
        setRootTag(root);
        invalidateAll();
    }

    public void setViewModel(@Nullable OrderAddressesViewModel viewModel) {
        this.viewModel = viewModel;
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Any change of the observed loading flag marks the binding dirty; returning true asks the
        // base class to rebind.
        synchronized (this) {
            dirty = true;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirty = false;
        }
        ObservableBoolean loading = viewModel != null ? viewModel.getLoading() : null;
        // Registered again on each run so the observed flag is the current view model's; with no
        // view model nothing is observed and the progress stays gone.
        updateRegistration(0, loading);
        progress.setVisibility(loading != null && loading.get() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirty = true;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirty;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Variable id 4 is viewModel, as in the other bindings.
        if (variableId == 4) {
            setViewModel((OrderAddressesViewModel) variable);
            return true;
        }
        return false;
    }

    /** A chosen address: its title and text; a tap asks the address book for another. */
    public static final class Section {
        @NonNull private final View root;
        @NonNull private final TextView title;
        @NonNull private final TextView text;

        Section(@NonNull View root) {
            this.root = root;
            this.title = root.findViewById(R.id.address_title);
            this.text = root.findViewById(R.id.address_text);
        }

        /**
         * Sets both texts and replaces the click listener that the binding's constructor put on
         * the same view.
         */
        public void bind(@NonNull AddressItemViewModel viewModel) {
            title.setText(viewModel.getTitle());
            text.setText(viewModel.getText());
            root.setOnClickListener(v -> viewModel.onClick());
        }
    }
}
