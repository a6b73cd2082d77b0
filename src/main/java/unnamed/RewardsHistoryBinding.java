/*
 * Data-binding class for the rewards history screen. It ties the layout's views to a
 * RewardsViewModel and shows the no-rewards layout only while the model's isEmpty flag is true.
 * Changes are recorded as bits in mDirtyFlags under the object's lock: bit 1 when the observed
 * flag changes, bit 2 when a model is set, bit 4 for a full refresh. executeBindings takes and
 * clears those bits, registers the current flag in slot 0 and updates the view. Later changes to
 * the flag come back through onFieldChange.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.cynenix.gmsoftair.R;
import com.cynenix.mrshop.theme_based_layouts.ColoredPrimaryProgressBar;
import com.cynenix.mrshop.theme_based_layouts.StyleableToolbar;

public class RewardsHistoryBinding extends RewardsHistoryBindingBase {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    private final RelativeLayout mboundView0;
    /**
     * Starts at -1 so every bit is dirty; invalidateAll in the constructor then replaces this with
     * 4.
     */
    private long mDirtyFlags = -1L;

    static {
        // Gives each view id its slot in the array built by mapBindings: toolbar 2, recycler 3,
        // no-rewards layout 4. The constructor reads slot 0 as the root and slot 1 as the progress
        // bar.
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.rewards_history_recycler_view, 3);
        sViewsWithIds.put(R.id.no_rewards_layout, 4);
    }

    public RewardsHistoryBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    public RewardsHistoryBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The argument 1 is the number of observable slots this binding uses, which matches the
        // single registration in slot 0.
        super(bindingComponent, root, 1, (LinearLayout) bindings[4], (ColoredPrimaryProgressBar) bindings[1], (RecyclerView) bindings[3], (StyleableToolbar) bindings[2]);
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Clears the layout tags on the root and the no-rewards layout.
        this.mboundView0.setTag(null);

        this.noRewardsLayout.setTag(null);

        this.setRootTag(root);

        // Marks a full refresh and schedules the first rebind, so the view is set up once before
        // any model arrives.
        this.invalidateAll();
    }

    private boolean onObservableBooleanChanged(ObservableBoolean observableBoolean, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            // Only field id 0 sets bit 1; any other id returns false, which means nothing changed.
            this.mDirtyFlags |= 1L;
            return true;
        }
    }

    public void setRewardsViewModel(@Nullable RewardsViewModel rewardsViewModel) {
        this.rewardsViewModel = rewardsViewModel;
        synchronized (this) {
            // 4 is the variable id that setVariable also maps to this model.
            this.mDirtyFlags |= 2L;
        }
        this.notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        boolean isVisible;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        RewardsViewModel rewardsViewModel = this.rewardsViewModel;
        // Any of bits 1, 2 or 4 forces isVisible to be recomputed. Example: after
        // setRewardsViewModel, dirtyFlags is 2, and 2 & 7 = 2, so the flag is read again.
        long dirtyFlagsMask = dirtyFlags & 7L;

        if (dirtyFlagsMask != 0L) {
            ObservableBoolean isEmpty = (rewardsViewModel != null ? rewardsViewModel.getIsEmpty() : null);
            // Registers the current model's flag in slot 0, which replaces any listener on a
            // previous model's flag; when the model is null the slot is unregistered.
            this.updateRegistration(0, isEmpty);
            // A null model or a null flag counts as not empty, so the no-rewards layout is hidden.
            isVisible = isEmpty != null && isEmpty.get();
        } else
            isVisible = false;

        // Visibility is applied only on passes where something was dirty; otherwise the view is
        // left as it is.
        if (dirtyFlagsMask != 0L)
            BindingUtils.setItemVisibility(this.noRewardsLayout, isVisible);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns instead of OR-ing, which replaces any pending bits with bit 4; mask 7 in
            // executeBindings still covers bit 4.
            this.mDirtyFlags = 4L;
        }
        this.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object observable, int fieldId) {
        if (localFieldId != 0) {
            return false;
        }
        return this.onObservableBooleanChanged((ObservableBoolean) observable, fieldId);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (4 == variableId) {
            this.setRewardsViewModel((RewardsViewModel) variable);
            return true;
        } else {
            return false;
        }
    }
}
