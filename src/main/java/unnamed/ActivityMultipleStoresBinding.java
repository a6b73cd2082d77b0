/*
 * Holds the store screen's toolbar and progress bar and shows the bar while the view model's
 * loading flag is true. setViewModel calls invalidateAll, which marks the binding dirty and
 * schedules executeBindings. That pass registers the flag under local id 0 and sets the bar's
 * visibility. Each later flip of the flag arrives in onFieldChange, which marks the binding dirty
 * again so that another pass follows.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;

import com.cynenix.gmsoftair.R;
import com.cynenix.mrshop.theme_based_layouts.StyleableToolbar;

/** Binding for activity_multiple_stores: the toolbar, and a progress bar that follows the model's loading flag. */
public class ActivityMultipleStoresBinding extends ViewDataBinding {
    @Nullable private static final SparseIntArray sViewsWithIds;
    private boolean dirty = true;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.progress_bar, 2);
    }

    @NonNull public final StyleableToolbar toolbar;
    @NonNull public final ProgressBar progressBar;
    @Nullable private MultipleStoresViewModel viewModel;

    public ActivityMultipleStoresBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 is the slot count, one above the highest slot in the table (2).
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private ActivityMultipleStoresBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed field: the loading flag (0).
        super(bindingComponent, root, 1);
        this.toolbar = (StyleableToolbar) bindings[1];
        this.progressBar = (ProgressBar) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    public void setViewModel(@Nullable MultipleStoresViewModel viewModel) {
        this.viewModel = viewModel;
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Marks the binding dirty; returning true lets the base class request the rebind.
        synchronized (this) {
            dirty = true;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Cleared before the flag is read, so a flip during the pass schedules another one.
            dirty = false;
        }
        // With no view model the flag is null, the registration is dropped and the bar is hidden.
        ObservableBoolean loading = viewModel != null ? viewModel.getLoading() : null;
        updateRegistration(0, loading);
        progressBar.setVisibility(loading != null && loading.get() ? View.VISIBLE : View.GONE);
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
        // Any id other than 4 returns false and changes nothing; a value of another type under id
        // 4 throws ClassCastException.
        if (variableId == 4) {
            setViewModel((MultipleStoresViewModel) variable);
            return true;
        }
        return false;
    }
}
