/*
 * Binds an order-return screen to an OrderDetailLoader, whose showProgress flag decides whether
 * the list or the progress bar is visible. The constructor maps the layout into an eight-slot
 * array, hands the typed views to the base class and schedules a first binding. Setting the view
 * model, or a change of the observed flag, sets bits in mDirtyFlags and requests a rebind.
 * executeBindings then takes and clears those bits under the lock, re-registers the flag's
 * listener and applies both visibilities.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.cynenix.gmsoftair.R;
import com.cynenix.mrshop.theme_based_layouts.ColoredPrimaryProgressBar;
import com.cynenix.mrshop.theme_based_layouts.CustomFontTextView;
import com.cynenix.mrshop.theme_based_layouts.CustomTextInputEditText;
import com.cynenix.mrshop.theme_based_layouts.StyleableToolbar;

/**
 * Class ActivityOrderReturnBinding
 */
public class ActivityOrderReturnBinding extends ActivityOrderReturnBindingBase {

    /*****************
     *
     * The static members
     *
     ****************/

    @androidx.annotation.Nullable private static final IncludedLayouts sIncludes;

    /**
     * Maps view ids that carry no binding tag to their slots in the bindings array, here 4 to 7;
     * slots 0 to 3 are found through their tags.
     */
    @androidx.annotation.Nullable private static final SparseIntArray sViewsWithIds;

    /*****************
     *
     * The member fields
     *
     ****************/

    private long mDirtyFlags = -1L;

    @androidx.annotation.NonNull
    private final RelativeLayout rootLayout;

    @androidx.annotation.NonNull
    private final LinearLayout contentLayout;

    /*****************
     *
     * The initializer
     *
     ****************/

    static {
        // No included layouts are bound, so mapBindings receives null for them.
        sIncludes = null;

        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 4);
        sViewsWithIds.put(R.id.scrollView, 5);
        sViewsWithIds.put(R.id.notes_title, 6);
        sViewsWithIds.put(R.id.notes, 7);
    }

    /*****************
     *
     * The constructors
     *
     ****************/

    public ActivityOrderReturnBinding(@androidx.annotation.Nullable final androidx.databinding.DataBindingComponent bindingComponent,
            @androidx.annotation.NonNull final View root) {
        // 8 is the length of the bindings array: four tagged views plus the four id-mapped ones.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    public ActivityOrderReturnBinding(final androidx.databinding.DataBindingComponent bindingComponent,
            final View root,
            final Object[] bindings ) {
        // The 1 is the number of observable fields this binding watches; the only one is
        // showProgress, registered as local field 0.
        super(bindingComponent, root, 1
                ,(CustomTextInputEditText) bindings[7],
                (CustomFontTextView) bindings[6],
                (RecyclerView) bindings[2],
                (ColoredPrimaryProgressBar) bindings[3],
                (ScrollView) bindings[5],
                (StyleableToolbar) bindings[4]);

        // Tagged views have their tags cleared once mapped, since only mapBindings needed them.
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.contentLayout = (LinearLayout) bindings[1];
        this.contentLayout.setTag(null);
        this.recyclerView.setTag(null);
        this.progressBar.setTag(null);

        setRootTag(root);
        // Marks everything dirty so the first pass applies visibility, even while the view model
        // is still null.
        invalidateAll();
    }

    /*****************
     *
     * The getter and setter methods
     *
     ****************/

    @Override
    public void setViewModel(@androidx.annotation.Nullable final OrderDetailLoader viewModel) {
        this.viewModel = viewModel;
        // Bit 2 records a new view model, set under the same lock executeBindings uses to read and
        // clear the flags.
        synchronized(this) {
            mDirtyFlags |= 2;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    /*****************
     *
     * The overwritten methods
     *
     ****************/

    @Override
    public boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // Only local field 0, the showProgress flag, is observed; any other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onFlagChanged((ObservableBoolean) object, fieldId);
        }
        return false;
    }

    private boolean onFlagChanged(final ObservableBoolean observableBoolean, final int fieldId) {
        switch (fieldId) {
            // Field id 0 is the whole-object change an ObservableBoolean reports on set; returning
            // true makes the base class schedule a rebind.
            case 0: {
                synchronized(this) {
                    this.mDirtyFlags |= 1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Copying and resetting in one locked step means a change arriving mid-binding sets fresh
        // bits for another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }

        OrderDetailLoader viewModel = this.viewModel;

        ObservableBoolean showProgress = null;
        boolean viewModelShowProgressNegated = false;
        boolean viewModelShowProgress = false;

        // Mask 7 covers flag change (1), new view model (2) and invalidateAll (4).
        if ((dirtyFlags & 7L) != 0) {
            if (viewModel != null) {
                showProgress = viewModel.getShowProgress();
            }
            // Moves the listener to the current flag object, or to null without a view model, so
            // later set calls reach onFlagChanged.
            updateRegistration(0, showProgress);

            // A missing view model or flag counts as false; showProgress true gives the progress
            // bar true and the list false, and false the reverse.
            viewModelShowProgress = (showProgress != null) ? showProgress.get() : false;
            viewModelShowProgressNegated = !viewModelShowProgress;
        }

        if ((dirtyFlags & 7L) != 0) {
            BindingUtils.setItemVisibility(this.recyclerView, viewModelShowProgressNegated);
            BindingUtils.setItemVisibility(this.progressBar, viewModelShowProgress);
        }

    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Overwrites rather than ors, since bit 4 alone already passes the mask 7 test.
            this.mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(final int variableId, final Object variableValue) {
        boolean variableSet = true;
        // Only the view model id is accepted; other ids return false so the caller knows nothing
        // was applied.
        if (4 == variableId) {
            setViewModel((OrderDetailLoader) variableValue);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

}
