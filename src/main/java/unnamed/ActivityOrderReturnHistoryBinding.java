/*
 * Binds the order-return history screen to a HistoryLoader model by switching a list and a
 * progress bar on and off from the model's observable showProgress flag. Callers set the model
 * through setModel or setVariable. Either call marks a dirty bit and requests a rebind.
 * executeBindings then reads and clears the bits under the object lock and passes opposite
 * visibility values to the two views. A listener registered on the flag sets another bit whenever
 * the flag changes, so the views follow the model without a new setModel call.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.cynenix.gmsoftair.R;
import com.cynenix.mrshop.theme_based_layouts.ColoredPrimaryProgressBar;
import com.cynenix.mrshop.theme_based_layouts.StyleableToolbar;

public class ActivityOrderReturnHistoryBinding extends ActivityOrderReturnHistoryBindingBase {

    // values
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // The toolbar and scroll view get fixed slots 3 and 4 in the bindings array. Slot 0 holds
        // the root, and slots 1 and 2 hold the bound list and progress bar.
        sViewsWithIds.put(R.id.toolbar, 3);
        sViewsWithIds.put(R.id.scrollView, 4);
    }
    /**
     * Bit 1 means the showProgress field changed, bit 2 means a new model, and bit 4 means full
     * invalidation. Starting with every bit set makes the first pass treat everything as changed.
     */
    private long mDirtyFlags = -1L;
    // root
    @NonNull
    private final RelativeLayout rootLayout;

    public ActivityOrderReturnHistoryBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ActivityOrderReturnHistoryBindingBase.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    public ActivityOrderReturnHistoryBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves a single observable-listener slot, which is used for showProgress as
        // local field 0.
        super(bindingComponent, root, 1, (RecyclerView)bindings[1], (ColoredPrimaryProgressBar)bindings[2], (ScrollView)bindings[4], (StyleableToolbar)bindings[3]);
        this.rootLayout = (RelativeLayout)bindings[0];
        this.rootLayout.setTag(null);
        this.recyclerView.setTag(null);
        this.progressBar.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    private boolean onShowProgressChanged(ObservableBoolean showProgress, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                // Only fieldId 0 marks a change. Any other field id returns false, so no rebind is
                // scheduled.
                this.mDirtyFlags |= (long)1;
            }

            return true;
        } else {
            return false;
        }
    }

    @Override
    public void setModel(@Nullable HistoryLoader model) {
        this.model = model;
        synchronized(this) {
            this.mDirtyFlags |= (long)2;
        }

        // Property id 4 is the same id that setVariable accepts for the model.
        this.notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // The bits are copied and reset in one step. A change that arrives during the pass
            // sets a fresh bit and triggers another rebind instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        HistoryLoader model = this.model;
        boolean progressVisible = false;
        long changedFlags = 7L & dirtyFlags;
        boolean showProgress = false;
        boolean listVisible = false;
        if (changedFlags != 0L) {
            ObservableBoolean showProgressField;
            if (model != null) {
                showProgressField = model.getShowProgress();
            } else {
                showProgressField = null;
            }

            // Registering again on each pass moves the listener to the current model's flag. A
            // null model leaves showProgress false, so the list is marked visible and the progress
            // bar hidden.
            this.updateRegistration(0, showProgressField);
            if (showProgressField != null) {
                showProgress = showProgressField.get();
            }

            // If showProgress is true, progressVisible is true and listVisible is false. If it is
            // false, the values are reversed, so exactly one of the two views is marked visible.
            progressVisible = showProgress;
            listVisible = !showProgress;
        }

        if ((dirtyFlags & 7L) != 0L) {
            BindingUtils.setItemVisibility(this.recyclerView, listVisible);
            BindingUtils.setItemVisibility(this.progressBar, progressVisible);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 4L;
        }

        this.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local slot 0 is ever registered, so any other slot reports no change.
        return localFieldId != 0 ? false : this.onShowProgressChanged((ObservableBoolean)object, fieldId);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean handled;
        // Any other id returns false, which tells the caller the variable was not taken.
        if (4 == variableId) {
            this.setModel((HistoryLoader)variable);
            handled = true;
        } else {
            handled = false;
        }

        return handled;
    }
}
