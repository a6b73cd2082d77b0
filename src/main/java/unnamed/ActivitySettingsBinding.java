/*
 * Holds the settings RecyclerView and a SettingsViewModel behind a single dirty flag. setViewModel
 * stores the model and calls invalidateAll, which raises the flag and requests a rebind.
 * executeBindings lowers the flag and touches no view. Nothing observable is registered, so
 * onFieldChange reports no change.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.cynenix.gmsoftair.R;

/** Binding for activity_settings: the settings rows. */
public class ActivitySettingsBinding extends ViewDataBinding {
    @Nullable private static final SparseIntArray sViewsWithIds;
    /**
     * Starts true, so hasPendingBindings returns true until the first pass runs.
     */
    private boolean dirty = true;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.recycler_view, 1);
    }

    @NonNull public final RecyclerView recyclerView;
    @Nullable private SettingsViewModel viewModel;

    public ActivitySettingsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 2 slots: index 1 is the recycler_view id below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }

    private ActivitySettingsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields, so no observable registrations exist.
        super(bindingComponent, root, 0);
        this.recyclerView = (RecyclerView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Nullable
    public SettingsViewModel getViewModel() {
        return viewModel;
    }

    /**
     * The stored model is what getViewModel returns. Storing it also queues a pass.
     */
    public void setViewModel(@Nullable SettingsViewModel viewModel) {
        this.viewModel = viewModel;
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Lowering the flag is the whole pass. Afterwards hasPendingBindings returns false until
        // the next setViewModel or invalidateAll.
        synchronized (this) {
            dirty = false;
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
            // An object of another type throws ClassCastException; null is accepted.
            setViewModel((SettingsViewModel) variable);
            return true;
        }
        return false;
    }
}
