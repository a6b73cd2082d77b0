/*
 * Binding for a subcategory row whose root view is the TextView itself. Setting a
 * CategoryItemViewModel, directly or through setVariable with id 4, marks the binding dirty and
 * requests a rebind. executeBindings then writes the model's label into the text.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for item_expandable_subcategory: a subcategory row, or the parent's "view all" row.
 */
public class ChildItemBinding extends ViewDataBinding {
    /**
     * Starts true, so the first pass binds the label.
     */
    private boolean dirty = true;

    @NonNull public final TextView clickableView;
    @Nullable private CategoryItemViewModel viewModel;

    public ChildItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // No observed fields: changes to the model's ObservableBooleans never trigger a rebind,
        // and only setViewModel does.
        super(bindingComponent, root, 0);
        // The cast needs the inflated layout's root to be a TextView; any other root throws
        // ClassCastException here.
        this.clickableView = (TextView) root;
        setRootTag(root);
        invalidateAll();
    }

    @Nullable
    public CategoryItemViewModel getViewModel() {
        return viewModel;
    }

    public void setViewModel(@Nullable CategoryItemViewModel viewModel) {
        this.viewModel = viewModel;
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flag is cleared before the model is read. If setViewModel runs during the pass, it
        // sets the flag again and requests another rebind.
        synchronized (this) {
            dirty = false;
        }
        // With a null model the text is left as it was, so a reused row keeps showing its previous
        // label.
        if (viewModel != null) {
            clickableView.setText(viewModel.getLabel());
        }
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
            setViewModel((CategoryItemViewModel) variable);
            return true;
        }
        // Any other id is reported as unknown to this binding.
        return false;
    }
}
