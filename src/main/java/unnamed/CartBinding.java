/*
 * Binds one cart line's views to a CartItemViewModel and keeps the quantity box in step with the
 * model's observable quantity. The constructor fetches the views through the id table, sends row,
 * delete and info clicks to the model, and schedules a first bind. setViewModel or a change of the
 * quantity sets the dirty flag and asks for a rebind. executeBindings then clears the flag,
 * registers the current quantity and copies the model's texts and states into the views.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableDouble;
import androidx.databinding.ViewDataBinding;

import com.cynenix.gmsoftair.R;

/**
 * Binding for item_cart: a product line of the cart, with its quantity editor, which follows
 * CartItemViewModel's quantity.
 */
public class CartBinding extends ViewDataBinding {
    /**
     * Maps each child's layout id to its slot, 1 to 6, in the array that mapBindings fills and the
     * constructor reads back.
     */
    @Nullable private static final SparseIntArray sViewsWithIds;
    /**
     * Starts true so the first executeBindings fills the views; every read and write of it takes
     * this object's lock.
     */
    private boolean dirty = true;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cart_item_name, 1);
        sViewsWithIds.put(R.id.cart_item_price, 2);
        sViewsWithIds.put(R.id.quantity_editor, 3);
        sViewsWithIds.put(R.id.cart_item_total, 4);
        sViewsWithIds.put(R.id.cart_item_delete, 5);
        sViewsWithIds.put(R.id.cart_item_info, 6);
    }

    @NonNull public final EditText quantityEditor;
    @NonNull private final TextView name;
    @NonNull private final TextView price;
    @NonNull private final TextView total;
    @NonNull private final Button delete;
    @NonNull private final Button info;
    @Nullable private CartItemViewModel viewModel;

    public CartBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: the six mapped views sit at 1 to 6 and slot 0 is not read.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }

    private CartBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed field: the quantity (0).
        super(bindingComponent, root, 1);
        this.name = (TextView) bindings[1];
        this.price = (TextView) bindings[2];
        this.quantityEditor = (EditText) bindings[3];
        this.total = (TextView) bindings[4];
        this.delete = (Button) bindings[5];
        this.info = (Button) bindings[6];
        // Each click checks viewModel when it happens, so a row without a model ignores taps and a
        // later setViewModel needs no rewiring.
        root.setOnClickListener(v -> { if (viewModel != null) viewModel.onOpenProductClick(); });
        delete.setOnClickListener(v -> { if (viewModel != null) viewModel.onDeleteClick(); });
        info.setOnClickListener(v -> { if (viewModel != null) viewModel.onCustomProductsClick(); });
        setRootTag(root);
        invalidateAll();
    }

    @Nullable
    public CartItemViewModel getViewModel() {
        return viewModel;
    }

    public void setViewModel(@Nullable CartItemViewModel viewModel) {
        this.viewModel = viewModel;
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized (this) {
            // The quantity is the only registered field, so any call here marks the views stale;
            // returning true lets ViewDataBinding schedule the rebind.
            dirty = true;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirty = false;
        }
        // Read once into a local so that one pass works with a single model.
        CartItemViewModel model = this.viewModel;
        ObservableDouble quantity = model != null ? model.getQuantity() : null;
        // Registration runs before the null check, so clearing the model also stops watching the
        // old quantity; a new model's quantity replaces the previous one in slot 0.
        updateRegistration(0, quantity);
        if (model == null) {
            return;
        }
        name.setText(model.getName());
        price.setText(model.getPrice());
        total.setText(model.getTotal());
        // quantity is non-null here because model is; 2.0 shows as "2" and 1.5 as "1.5".
        quantityEditor.setText(CartItemViewModel.formatQuantity(quantity.get()));
        quantityEditor.setEnabled(model.isQuantityEditable());
        // The info button is shown only when the line has custom products, the list that
        // onCustomProductsClick hands to the listener.
        info.setVisibility(model.getHasCustomProducts() ? View.VISIBLE : View.GONE);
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
            // A null variable clears the model; an object of another type fails the cast.
            setViewModel((CartItemViewModel) variable);
            return true;
        }
        return false;
    }
}
