/*
 * Ties an address row to an AddressItemViewModel. setViewModel stores the model and asks for a
 * rebind, and executeBindings writes the title, text and check icon. The model's isEditable flag
 * is observed as field 0, so a change to it redraws the icon. Taps are wired once in the
 * constructor and read the current model when they fire, so a row reused for another address
 * forwards to the new model.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;

import com.cynenix.gmsoftair.R;

/**
 * Binding for item_address: a saved address, with its delete icon, or its check icon in select
 * mode, which follows AddressItemViewModel's chosen flag.
 */
public class ItemAddressBinding extends ViewDataBinding {
    @Nullable private static final SparseIntArray sViewsWithIds;
    /**
     * Starts true so the first pass runs; onFieldChange, invalidateAll and executeBindings change
     * it under the binding's lock.
     */
    private boolean dirty = true;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.address_title, 1);
        sViewsWithIds.put(R.id.address_text, 2);
        sViewsWithIds.put(R.id.iv_delete, 3);
        sViewsWithIds.put(R.id.iv_check, 4);
    }

    @NonNull public final ImageView ivDelete;
    @NonNull public final ImageView ivCheck;
    @NonNull private final TextView title;
    @NonNull private final TextView text;
    @Nullable private AddressItemViewModel viewModel;

    public ItemAddressBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: slots 1 to 4 come from sViewsWithIds for the title, text, delete and check
        // views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private ItemAddressBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed field: the chosen flag (0).
        super(bindingComponent, root, 1);
        this.title = (TextView) bindings[1];
        this.text = (TextView) bindings[2];
        this.ivDelete = (ImageView) bindings[3];
        this.ivCheck = (ImageView) bindings[4];
        // With no model, a tap does nothing, and a long press returns false, leaving the event
        // unconsumed.
        root.setOnClickListener(v -> { if (viewModel != null) viewModel.onClick(); });
        root.setOnLongClickListener(v -> viewModel != null && viewModel.onLongClick());
        // The delete icon forwards to the same onLongClick as a long press on the row.
        ivDelete.setOnClickListener(v -> { if (viewModel != null) viewModel.onLongClick(); });
        setRootTag(root);
        invalidateAll();
    }

    @Nullable
    public AddressItemViewModel getViewModel() {
        return viewModel;
    }

    public void setViewModel(@Nullable AddressItemViewModel viewModel) {
        this.viewModel = viewModel;
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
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
        AddressItemViewModel model = this.viewModel;
        ObservableBoolean chosen = model != null ? model.isEditable() : null;
        // Registering before the null check means that clearing the model also stops observing the
        // old flag.
        updateRegistration(0, chosen);
        if (model == null) {
            return;
        }
        title.setText(model.getTitle());
        text.setText(model.getText());
        // A true flag draws the filled check circle, and false draws the unchecked one.
        ivCheck.setImageResource(chosen.get() ? R.drawable.ic_check_circle_white_24dp
                : R.drawable.ic_check_circle_unchecked_white_24dp);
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
            setViewModel((AddressItemViewModel) variable);
            return true;
        }
        return false;
    }
}
