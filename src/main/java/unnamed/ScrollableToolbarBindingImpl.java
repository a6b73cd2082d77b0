/*
 * Binds a StoreViewModel to the store screen. It maps the layout's views by id, builds a
 * ContentLayoutBinding for the included details and gives it to the base as both contentLayout and
 * nonScrollContent. Setting the model passes it on to the included binding and marks everything
 * dirty. executeBindings then watches the loading flag, shows the progress bar only while the flag
 * is true, and flushes the included binding. The dirty flag is guarded by this object's lock and
 * records whether a pass is due.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;

import com.cynenix.gmsoftair.R;
import com.cynenix.mrshop.theme_based_layouts.StyleableToolbar;

/**
 * Binding for activity_store: the progress bar follows the model's loading flag; the store's
 * details (content_store, included once) are both contentLayout and nonScrollContent.
 */
public class ScrollableToolbarBindingImpl extends ScrollableToolbarBinding {
    /**
     * Maps each view id to the index where mapBindings stores that view; the array has 8 entries,
     * and indexes 1 to 7 are used here.
     */
    @Nullable private static final SparseIntArray sViewsWithIds;
    /**
     * Starts true so the first pass binds; invalidation and field changes set it, and
     * executeBindings clears it.
     */
    private boolean dirty = true;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.scroll_view, 1);
        sViewsWithIds.put(R.id.progress_bar, 2);
        sViewsWithIds.put(R.id.non_scroll_content, 3);
        sViewsWithIds.put(R.id.toolbar, 4);
        sViewsWithIds.put(R.id.store_content, 5);
        sViewsWithIds.put(R.id.title_search_background, 6);
        sViewsWithIds.put(R.id.store_details, 7);
    }

    public ScrollableToolbarBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
    }

    private ScrollableToolbarBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The included details are built on the view found for non_scroll_content, at index 3.
        this(bindingComponent, root, bindings, new ContentLayoutBinding(bindingComponent, (View) bindings[3]));
    }

    private ScrollableToolbarBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings,
            ContentLayoutBinding details) {
        // One observed field: the loading flag (0).
        super(bindingComponent, root, 1, (LinearLayout) root, (ScrollView) bindings[1], (ProgressBar) bindings[2],
                details, (StyleableToolbar) bindings[4], details, (View) bindings[5], (View) bindings[6],
                (View) bindings[7]);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setViewModel(@Nullable StoreViewModel viewModel) {
        this.viewModel = viewModel;
        // The included binding gets the same model so its own views follow it.
        contentLayout.setViewModel(viewModel);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized (this) {
            // A change to the loading flag, the only watched field, just marks the binding dirty;
            // returning true asks the framework for a rebind.
            dirty = true;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirty = false;
        }
        ObservableBoolean loading = viewModel != null ? viewModel.getLoading() : null;
        // Registering again on each pass moves the watch to the current model's flag, or drops it
        // when the model is null.
        updateRegistration(0, loading);
        // A null model or a false flag hides the bar with GONE.
        progressBar.setVisibility(loading != null && loading.get() ? View.VISIBLE : View.GONE);
        // Runs the included binding's pending work in the same pass, so the store details and the
        // progress bar update together.
        contentLayout.executePendingBindings();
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
            // Also pending when only the included binding has work, so that work is not skipped.
            return dirty || contentLayout.hasPendingBindings();
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Any other variable id is refused with false.
        if (variableId == 4) {
            setViewModel((StoreViewModel) variable);
            return true;
        }
        return false;
    }
}
