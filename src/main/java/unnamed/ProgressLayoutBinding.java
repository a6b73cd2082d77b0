/*
 * Binds a ToggleViewModel to a layout with a toolbar, a list, a button, a progress bar and an
 * included empty view. mDirtyFlags records changes as bits: 0x1 when loading fires, 0x2 when empty
 * fires, 0x4 when a new view model is set, 0x8 after invalidateAll. executeBindings takes and
 * clears these bits under the lock. It rereads only the values the set bits touch, re-registers
 * observers on both fields, applies visibilities and then runs the included binding.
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
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.cynenix.gmsoftair.R;
import com.cynenix.mrshop.theme_based_layouts.ColoredPrimaryProgressBar;
import com.cynenix.mrshop.theme_based_layouts.ColoredSecondaryButton;
import com.cynenix.mrshop.theme_based_layouts.StyleableToolbar;

public class ProgressLayoutBinding extends LayoutBindingBase {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Seven binding slots; slot 1 includes the empty_view layout, whose binding lands in slot
        // 5.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(1,
                new String[] {"empty_view"},
                new int[] {5},
                new int[] {R.layout.empty_view});
        sViewsWithIds = new SparseIntArray();
        // The toolbar sits in slot 6 only to be reachable by id; executeBindings never touches it.
        sViewsWithIds.put(R.id.toolbar, 6);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final RelativeLayout mboundView1;
    @Nullable
    private final EmptyViewBinding mboundView11;

    private long mDirtyFlags = -1L;

    public ProgressLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    public ProgressLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the count of watched observables, matching registration slots 0 (loading) and 1
        // (empty). Array slots are 0 root, 1 relative layout, 2 list, 3 button, 4 progress bar, 5
        // included binding, 6 toolbar.
        super(bindingComponent, root, 2
                , (ColoredSecondaryButton) bindings[3]
                , (RecyclerView) bindings[2]
                , (ColoredPrimaryProgressBar) bindings[4]
                , (StyleableToolbar) bindings[6]
        );
        this.button.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView11 = (EmptyViewBinding) bindings[5];
        setContainedBinding(this.mboundView11);
        this.recyclerView.setTag(null);
        this.progressBar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs, since 0x8 alone matches every mask tested in
            // executeBindings.
            mDirtyFlags = 0x8L;
        }
        mboundView11.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    // The included empty view keeps its own dirty state, so its pending work counts too.
    if (mboundView11.hasPendingBindings()) {
        return true;
    }
    return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 4 is the viewModel; any other id returns false, telling the caller this layout lacks
        // that variable.
        if (4 == variableId) {
            setViewModel((ToggleViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable ToggleViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        mboundView11.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration: 0 for loading, 1 for empty.
        switch (localFieldId) {
            case 0 :
                return onLoadingChanged((ObservableBoolean) object, fieldId);
            case 1 :
                return onEmptyChanged((ObservableBoolean) object, fieldId);
        }
        return false;
    }
    public final boolean onLoadingChanged(ObservableBoolean loading, int fieldId) {
        // ObservableBoolean signals a value change with field id 0; other ids leave the flags
        // untouched.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onEmptyChanged(ObservableBoolean empty, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under one lock means a change arriving mid-pass sets fresh bits
            // for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ToggleViewModel viewModel = this.viewModel;
        boolean viewModelLoadingBoolean = false;
        boolean viewModelEmpty = false;
        boolean notViewModelEmpty = false;
        ObservableBoolean viewModelEmptyField = null;
        ObservableBoolean viewModelLoading = null;

        if ((dirtyFlags & 0xfL) != 0) {


            // 0xd is 0x1|0x4|0x8, so loading is reread when it fired, the model changed or all was
            // invalidated. For example, flags 0x2 skip this block.
            if ((dirtyFlags & 0xdL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.loading
                        viewModelLoading = viewModel.getLoading();
                    }
                    // Registering null drops the previous observer, so a replaced or null view
                    // model stops notifying this binding.
                    updateRegistration(0, viewModelLoading);


                    if (viewModelLoading != null) {
                        // read viewModel.loading.get()
                        viewModelLoadingBoolean = viewModelLoading.get();
                    }
            }
            // 0xe is 0x2|0x4|0x8, the same rule applied to the empty field.
            if ((dirtyFlags & 0xeL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.empty
                        viewModelEmptyField = viewModel.getEmpty();
                    }
                    updateRegistration(1, viewModelEmptyField);


                    if (viewModelEmptyField != null) {
                        // read viewModel.empty.get()
                        viewModelEmpty = viewModelEmptyField.get();
                    }

                    // read !viewModelEmpty
                    notViewModelEmpty = !viewModelEmpty;
            }
        }
        if ((dirtyFlags & 0xdL) != 0) {
            BindingUtils.setItemVisibility(this.button, viewModelLoadingBoolean);
        }
        // 0xc is 0x4|0x8: the included view needs the model only when it is replaced or all is
        // invalidated.
        if ((dirtyFlags & 0xcL) != 0) {
                mboundView11.setViewModel(viewModel);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            // Both views follow the same value: the list shows when not empty, the progress bar
            // when empty. With a null model, empty reads false.
            BindingUtils.setItemVisibility(this.recyclerView, notViewModelEmpty);
            BindingUtils.setItemVisibility(this.progressBar, viewModelEmpty);
        }
        // Runs on every pass, so the included layout's own pending changes apply even when this
        // binding's flags were 0.
        ViewDataBinding.executeBindingsOn(mboundView11);
    }
}
