/*
 * Binds the cart's totals row to a CartTotalViewModel: the products total, the discounts total in
 * its own row, the grand total and a checkout button. The checkout click goes to the model, which
 * opens checkout or login. Nothing is observed; the texts change only when setViewModel schedules
 * a rebind and executeBindings reads the model's formatted strings.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.cynenix.gmsoftair.R;

/**
 * Binding for item_cart_total: the products total, the discounts (when there are any) and the
 * total of the cart.
 */
public class CartTotalBinding extends ViewDataBinding {
    /**
     * Layout ids to slots 1 to 5; slot 2 is the discounts row and slot 5 the checkout button,
     * which is wired once in the constructor and kept in no field.
     */
    @Nullable private static final SparseIntArray sViewsWithIds;
    private boolean dirty = true;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cart_total_products, 1);
        sViewsWithIds.put(R.id.cart_total_discounts_row, 2);
        sViewsWithIds.put(R.id.cart_total_discounts, 3);
        sViewsWithIds.put(R.id.cart_total, 4);
        sViewsWithIds.put(R.id.cart_checkout, 5);
    }

    @NonNull private final TextView totalProducts;
    @NonNull private final View discountsRow;
    @NonNull private final TextView totalDiscounts;
    @NonNull private final TextView total;
    @Nullable private CartTotalViewModel viewModel;

    public CartTotalBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots, of which 1 to 5 are read.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    private CartTotalBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.totalProducts = (TextView) bindings[1];
        // Kept as a plain View: executeBindings only toggles its visibility.
        this.discountsRow = (View) bindings[2];
        this.totalDiscounts = (TextView) bindings[3];
        this.total = (TextView) bindings[4];
        ((View) bindings[5]).setOnClickListener(v -> { if (viewModel != null) viewModel.onCheckoutClick(); });
        setRootTag(root);
        invalidateAll();
    }

    public void setViewModel(@Nullable CartTotalViewModel viewModel) {
        this.viewModel = viewModel;
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirty = false;
        }
        CartTotalViewModel model = this.viewModel;
        if (model == null) {
            // Without a model the views stay as they are; dirty is already cleared, so nothing
            // changes until setViewModel schedules another bind.
            return;
        }
        totalProducts.setText(model.getTotalProducts());
        // The row shows only when totalDiscounts is above 0, e.g. 0.0 hides it and 3.5 shows it;
        // its text is set even while it is hidden.
        discountsRow.setVisibility(model.getHasDiscounts() ? View.VISIBLE : View.GONE);
        totalDiscounts.setText(model.getTotalDiscounts());
        total.setText(model.getTotal());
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
            setViewModel((CartTotalViewModel) variable);
            return true;
        }
        return false;
    }
}
