/*
 * Binds a discount row, a CartItemViewModel built around a CartRule, to its name, value and remove
 * button. The remove click goes to the model, which hands the rule's code to its listener. Nothing
 * is observed, so the views change only when setViewModel or invalidateAll schedules a rebind and
 * executeBindings copies the model in.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.cynenix.gmsoftair.R;

/**
 * Binding for item_cart_discount: a discount of the cart, with a remove button for a coupon.
 */
public class CartDiscountBinding extends ViewDataBinding {
    @Nullable private static final SparseIntArray sViewsWithIds;
    private boolean dirty = true;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cart_rule_name, 1);
        sViewsWithIds.put(R.id.cart_rule_value, 2);
        sViewsWithIds.put(R.id.cart_rule_remove, 3);
    }

    @NonNull private final TextView name;
    @NonNull private final TextView value;
    @NonNull private final Button remove;
    @Nullable private CartItemViewModel viewModel;

    public CartDiscountBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the three mapped views sit at 1 to 3 and slot 0 is not read.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private CartDiscountBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observed fields: the rule's texts are read only when a bind runs.
        super(bindingComponent, root, 0);
        this.name = (TextView) bindings[1];
        this.value = (TextView) bindings[2];
        this.remove = (Button) bindings[3];
        remove.setOnClickListener(v -> { if (viewModel != null) viewModel.onRemoveCouponClick(); });
        setRootTag(root);
        invalidateAll();
    }

    public void setViewModel(@Nullable CartItemViewModel viewModel) {
        this.viewModel = viewModel;
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With nothing registered there is no change that calls for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirty = false;
        }
        CartItemViewModel model = this.viewModel;
        if (model == null) {
            return;
        }
        name.setText(model.getName());
        // getRuleValue puts a minus sign before the amount formatted in the shop's currency, so a
        // value of 5 shows as a minus followed by five in that currency.
        value.setText(model.getRuleValue());
        // Only a rule with a non-empty code, a coupon, shows the remove button; a rule without a
        // code keeps it gone.
        remove.setVisibility(model.isCouponRemovable() ? View.VISIBLE : View.GONE);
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
            setViewModel((CartItemViewModel) variable);
            return true;
        }
        return false;
    }
}
