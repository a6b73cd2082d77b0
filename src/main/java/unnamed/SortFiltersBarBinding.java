/*
 * Data-binding class for a bar with a sort view and a filters view, driven by a
 * SortFiltersViewModel. The model's four observables are registered in slots 0 to 3: label index,
 * filter enabled, bar visible and sort enabled. onFieldChange turns a change in each slot into
 * dirty bit 1, 2, 4 or 8; setPaymentViewModel sets bit 16 and invalidateAll sets bit 32.
 * executeBindings takes and clears the bits under the lock, recomputes each value whose own bit,
 * the model bit or the refresh bit is set, and pushes it to its view. Clicks come back through
 * onClick, which calls the model when one is set.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.cynenix.mrshop.theme_based_layouts.CustomFontTextView;

/**
 * Implementing the click callback lets both views' listeners lead back into this class's one
 * onClick.
 */
public class SortFiltersBarBinding extends SortFiltersBarBindingBase implements CallbackListener.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @Nullable
    private final View.OnClickListener mCallback38;
    @Nullable
    private final View.OnClickListener mCallback37;
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    private final CustomFontTextView mboundView1;
    @NonNull
    private final CustomFontTextView mboundView2;
    /**
     * Starts at -1 so every bit is dirty, until invalidateAll in the constructor replaces it with
     * 32.
     */
    private long mDirtyFlags = -1L;

    public SortFiltersBarBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: root 0, sort view 1, filters view 2. sViewsWithIds is null, so no view is
        // looked up by id.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    public SortFiltersBarBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 is the number of observable slots used by the model's fields.
        super(bindingComponent, root, 4);

        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);

        this.mboundView1 = (CustomFontTextView) bindings[1];
        this.mboundView1.setTag(null);

        this.mboundView2 = (CustomFontTextView) bindings[2];
        this.mboundView2.setTag(null);

        this.setRootTag(root);

        // The second argument is the source id that onClick switches on: 2 is the filters view, 1
        // is the sort view.
        this.mCallback38 = new CallbackListener(this, 2);
        this.mCallback37 = new CallbackListener(this, 1);
        this.invalidateAll();
    }

    @Override
    public final void onClick(int sourceId, View view) {
        // A click is dropped when no model is set, and any other source id does nothing.
        switch (sourceId) {
            case 1:
                if (this.paymentViewModel != null)
                    this.paymentViewModel.onSortClicked();
                break;
            case 2:
                if (this.paymentViewModel != null)
                    this.paymentViewModel.onFiltersClicked();
                break;
        }
    }

    @Override
    public void setPaymentViewModel(@Nullable SortFiltersViewModel paymentViewModel) {
        this.paymentViewModel = paymentViewModel;
        synchronized (this) {
            // Bit 16 is part of each of the masks 49, 50, 52 and 56, so a new model recomputes all
            // four values.
            this.mDirtyFlags |= 0x10L;
        }
        // 4 is the variable id that setVariable maps to this model.
        this.notifyPropertyChanged(4);
        super.requestRebind();
    }

    public final boolean onButtonEnabledChanged(ObservableBoolean observableBoolean, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            // Bit 2 recomputes the filters view's enabled state.
            this.mDirtyFlags |= 2L;
            return true;
        }
    }

    public final boolean onLabelIndexChanged(ObservableInt observableInt, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            // Bit 1 recomputes the filters view's label.
            this.mDirtyFlags |= 1L;
            return true;
        }
    }

    @Override
    public void executeBindings() {
        long mDirtyFlags;
        SortFiltersViewModel paymentViewModel;
        String publicLabelField_1 = null;
        boolean publicButtonEnabledField_2 = false;
        boolean publicPrimaryFlagField = false;
        boolean publicSecondaryFlagField = false;
        synchronized (this) {
            mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        paymentViewModel = this.paymentViewModel;
        // 63 covers bits 1 through 32.
        long dirtyFlagsMask = mDirtyFlags & 63L;

        if (dirtyFlagsMask != 0L) {
            // text of the second view, chosen by the observed label index
            if ((mDirtyFlags & 49L) != 0L) {
                // 49 is 32 | 16 | 1: full refresh, new model or label index change. A missing
                // model or index gives index 0, and a missing model also gives null text.
                ObservableInt publicLabelIndexField = (paymentViewModel != null ? paymentViewModel.getLabelIndex() : null);
                this.updateRegistration(0, publicLabelIndexField);
                int publicLabelIndexProperty = publicLabelIndexField != null ? publicLabelIndexField.get() : 0;
                publicLabelField_1 = (paymentViewModel != null ? paymentViewModel.getLabel(publicLabelIndexProperty) : null);
            }
            // enabled state of the second view
            if ((mDirtyFlags & 50L) != 0L) {
                // 50 is 32 | 16 | 2; a null model or flag gives false, which disables the filters
                // view.
                ObservableBoolean publicButtonEnabledField_1 = (paymentViewModel != null ? paymentViewModel.getFilterEnabled() : null);
                this.updateRegistration(1, publicButtonEnabledField_1);
                publicButtonEnabledField_2 = publicButtonEnabledField_1 != null && publicButtonEnabledField_1.get();
            }
            // visibility of the root layout
            if ((mDirtyFlags & 52L) != 0L) {
                // 52 is 32 | 16 | 4; with no model the bar is hidden.
                ObservableBoolean publicFlagField_2 = (paymentViewModel != null ? paymentViewModel.getBarVisible() : null);
                this.updateRegistration(2, publicFlagField_2);
                publicPrimaryFlagField = publicFlagField_2 != null && publicFlagField_2.get();
            }
            // enabled state of the first view
            if ((mDirtyFlags & 56L) != 0L) {
                // 56 is 32 | 16 | 8, the sort view's enabled state.
                ObservableBoolean publicFlagField_1 = (paymentViewModel != null ? paymentViewModel.getSortEnabled() : null);
                this.updateRegistration(3, publicFlagField_1);
                publicSecondaryFlagField = publicFlagField_1 != null && publicFlagField_1.get();
            }
        }
        // Each value is written under the same mask that computed it, so a view never receives the
        // default false or null of a value that was not computed on this pass.
        if ((mDirtyFlags & 52L) != 0L)
            BindingUtils.setItemVisibility(this.mboundView0, publicPrimaryFlagField);

        // dirtyFlagsMask & 56 equals mDirtyFlags & 56, because 56 lies within 63.
        if ((dirtyFlagsMask & 56L) != 0L) {
            this.mboundView1.setEnabled(publicSecondaryFlagField);
            BindingUtils.setSortFiltersTextColor(this.mboundView1, publicSecondaryFlagField);
        }

        // Listeners are attached only on a full refresh, because the two callback objects are
        // final and never change.
        if ((mDirtyFlags & 32L) != 0L) {
            this.mboundView1.setOnClickListener(this.mCallback37);
            this.mboundView2.setOnClickListener(this.mCallback38);
        }

        if ((mDirtyFlags & 50L) != 0L) {
            this.mboundView2.setEnabled(publicButtonEnabledField_2);
            BindingUtils.setSortFiltersTextColor(this.mboundView2, publicButtonEnabledField_2);
        }

        // Example: after onLabelIndexChanged the flags are 1, so 1 & 49 = 1 updates the text while
        // 1 & 50 = 0 leaves the enabled state alone.
        if ((mDirtyFlags & 49L) != 0L)
            TextViewBindingAdapter.setText(this.mboundView2, publicLabelField_1);
    }

    public final boolean onPrimaryFlagChanged(ObservableBoolean observableBoolean, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            // Bit 4 recomputes the bar's visibility.
            this.mDirtyFlags |= 4L;
            return true;
        }
    }

    public final boolean onSecondaryFlagChanged(ObservableBoolean observableBoolean, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            // Bit 8 recomputes the sort view's enabled state.
            this.mDirtyFlags |= 8L;
            return true;
        }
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
            // Assigns 32, dropping other pending bits; 32 on its own still matches every mask in
            // executeBindings.
            this.mDirtyFlags = 32;
        }
        this.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object observable, int fieldId) {
        // These slot numbers are the ones passed to updateRegistration in executeBindings.
        switch (localFieldId) {
            case 0:
                return this.onLabelIndexChanged((ObservableInt) observable, fieldId);
            case 1:
                return this.onButtonEnabledChanged((ObservableBoolean) observable, fieldId);
            case 2:
                return this.onPrimaryFlagChanged((ObservableBoolean) observable, fieldId);
            case 3:
                return this.onSecondaryFlagChanged((ObservableBoolean) observable, fieldId);
        }
        // Any other slot reports that nothing changed.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (4 == variableId) {
            this.setPaymentViewModel((SortFiltersViewModel) variable);
            return true;
        } else {
            return false;
        }
    }
}
