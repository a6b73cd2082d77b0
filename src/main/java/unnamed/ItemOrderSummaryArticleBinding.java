/*
 * Shows one order-summary line from its view model: the views are found by id, setViewModel or
 * setVariable with id 4 stores the model and marks the binding dirty, and executeBindings copies
 * the name, quantity and price across. The info view's click goes to the model's onInfoClick.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.cynenix.gmsoftair.R;

/** Binding for item_order_summary_article: a line or rule of OrderSummaryItemViewModel. */
public class ItemOrderSummaryArticleBinding extends ViewDataBinding {
    /**
     * True until the first executeBindings; read and written only under the lock on this.
     */
    private boolean dirty = true;
    @NonNull private final TextView name;
    @NonNull private final TextView quantity;
    @NonNull private final TextView price;
    @NonNull private final View info;
    @Nullable private OrderSummaryItemViewModel viewModel;

    public ItemOrderSummaryArticleBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.name = root.findViewById(R.id.summary_item_name);
        this.quantity = root.findViewById(R.id.summary_item_quantity);
        this.price = root.findViewById(R.id.summary_item_price);
        this.info = root.findViewById(R.id.summary_item_info);
        // The listener reads the field at click time, so it follows later setViewModel calls and
        // does nothing while the model is null.
        info.setOnClickListener(v -> { if (viewModel != null) viewModel.onInfoClick(); });
        setRootTag(root);
        invalidateAll();
    }

    public void setViewModel(@Nullable OrderSummaryItemViewModel viewModel) {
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
        // A null model clears the three texts to empty strings and hides info.
        name.setText(viewModel != null ? viewModel.getName() : "");
        quantity.setText(viewModel != null ? viewModel.getQuantity() : "");
        price.setText(viewModel != null ? viewModel.getPrice() : "");
        info.setVisibility(viewModel != null && viewModel.getHasCustomProducts() ? View.VISIBLE : View.GONE);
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
            // The cast throws ClassCastException if another type comes with id 4.
            setViewModel((OrderSummaryItemViewModel) variable);
            return true;
        }
        return false;
    }
}
