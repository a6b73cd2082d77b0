/*
 * Binds the pickup-point detail screen. The outer binding holds the toolbar and hands pending
 * state, invalidation and execution to a nested Content binding for the included layout. Content
 * observes the view model's name and description fields and writes them to the name and address
 * views. The outer setViewModel stores nothing and its setVariable accepts no id, so the view
 * model must reach content.setViewModel for any text to appear.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.cynenix.gmsoftair.R;

/** Binding for activity_fermo_point_detail: the toolbar and the included point's name and address. */
public class FermoPointDetailBinding extends ViewDataBinding {
    @NonNull public final Toolbar toolbar;
    @NonNull public final Content content;

    public FermoPointDetailBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.toolbar = root.findViewById(R.id.toolbar);
        // Content's root is the included layout, found by its id in this root.
        this.content = new Content(bindingComponent, root.findViewById(R.id.content));
        setRootTag(root);
    }

    public void setViewModel(@Nullable FermoPointViewModel viewModel) {
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Runs the nested binding's pending updates in the same pass as the outer one.
        content.executePendingBindings();
    }

    @Override
    public void invalidateAll() {
        content.invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // The outer binding keeps no state of its own, so it is pending exactly when Content is.
        return content.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    /** The included fermo_point_detail_content: the name and address that the view model holds. */
    public static class Content extends ViewDataBinding {
        /**
         * Starts true, so hasPendingBindings reports work before any view model is set, although
         * no rebind is requested until setViewModel or invalidateAll runs.
         */
        private boolean dirty = true;
        @NonNull private final TextView name;
        @NonNull private final TextView address;
        @Nullable private FermoPointViewModel viewModel;

        Content(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
            // Two observed fields: the name (0) and the address (1).
            super(bindingComponent, root, 2);
            this.name = root.findViewById(R.id.fermo_point_name);
            this.address = root.findViewById(R.id.fermo_point_address);
            setRootTag(root);
        }

        public void setViewModel(@Nullable FermoPointViewModel viewModel) {
            this.viewModel = viewModel;
            invalidateAll();
        }

        @Override
        protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
            // Any change in either observed field marks the content dirty, and returning true asks
            // for a rebind.
            synchronized (this) {
                dirty = true;
            }
            return true;
        }

        @Override
        protected void executeBindings() {
            // Cleared first, so a field change during the update is kept for the next pass.
            synchronized (this) {
                dirty = false;
            }
            ObservableField<String> nameField = viewModel != null ? viewModel.getName() : null;
            // The address view shows the view model's description field.
            ObservableField<String> addressField = viewModel != null ? viewModel.getDescription() : null;
            // Slots 0 and 1 are registered again on each pass, so a new view model moves the
            // listeners to its fields. Without one, both slots are emptied and both texts are set
            // to null.
            updateRegistration(0, nameField);
            updateRegistration(1, addressField);
            name.setText(nameField != null ? nameField.get() : null);
            address.setText(addressField != null ? addressField.get() : null);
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
            // Content takes no variables; its view model arrives only through setViewModel.
            return false;
        }
    }
}
