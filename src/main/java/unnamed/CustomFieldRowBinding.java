package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.cynenix.gmsoftair.R;

/**
 * Base of the custom-field row bindings (item_custom_field_*): the field's label, with a star when
 * it is required, and the row's view model; each row binds its own input in bind.
 */
public abstract class CustomFieldRowBinding<VM extends CustomFieldViewModel> extends ViewDataBinding {
    private boolean dirty = true;
    @Nullable private final TextView labelView;
    @Nullable protected VM viewModel;
    @Nullable private VM boundModel;

    protected CustomFieldRowBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.labelView = root.findViewById(R.id.field_label);
        setRootTag(root);
    }

    public void setViewModel(@Nullable VM viewModel) {
        this.viewModel = viewModel;
        invalidateAll();
    }

    @Nullable
    public VM getViewModel() {
        return viewModel;
    }

    /** Shows a newly set model's field in the row's input. */
    protected abstract void bind(@NonNull VM model, @NonNull CustomField field);

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirty = false;
        }
        VM model = viewModel;
        CustomField field = model != null ? model.getCustomField() : null;
        if (labelView != null) {
            labelView.setText(field == null || field.getLabel() == null ? "" : field.getLabel() + (field.isRequired() ? " *" : ""));
        }
        if (model != null && field != null && model != boundModel) {
            boundModel = model;
            bind(model, field);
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
    @SuppressWarnings("unchecked")
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Variable id 4 is viewModel, as in the other bindings.
        if (variableId == 4) {
            setViewModel((VM) variable);
            return true;
        }
        return false;
    }
}
