/*
 * Holds the ToggleViewModel handed to the empty-list layout but never writes it to a view.
 * executeBindings and invalidateAll do nothing and hasPendingBindings is always false, so this
 * binding never asks for a rebind.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/** Binding for empty_view, the message of an empty list; it holds the list's view model and binds nothing. */
public class EmptyViewBinding extends ViewDataBinding {
    @Nullable private ToggleViewModel viewModel;

    public EmptyViewBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 0 is the count of observed fields, so onFieldChange has nothing to track.
        super(bindingComponent, root, 0);
        setRootTag(root);
    }

    public void setViewModel(@Nullable ToggleViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only id 4 is taken. Its value is cast to ToggleViewModel, so an object of another type
        // throws ClassCastException, while null clears the stored model.
        if (variableId != 4) {
            return false;
        }
        setViewModel((ToggleViewModel) variable);
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
