/*
 * Shows or hides the voucher screen's empty text by observing the view model's emptyState.
 * executeBindings registers that ObservableBoolean, and when it changes, onFieldChange marks the
 * binding dirty and returns true so the framework rebinds. The next executeBindings then reads the
 * flag again. setViewModel swaps the model and forces a full rebind, which moves the registration
 * over to the new model's flag.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.cynenix.gmsoftair.R;

/**
 * Binding for activity_voucher_list: the vouchers and the empty text, which follows
 * VoucherListViewModel's emptyState.
 */
public class ActivityVoucherListBinding extends ViewDataBinding {
    /**
     * The list and the empty text take slots 1 and 2 of a 3-slot array.
     */
    @Nullable private static final SparseIntArray sViewsWithIds;
    private boolean dirty = true;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.voucher_list, 1);
        sViewsWithIds.put(R.id.voucher_empty, 2);
    }

    @NonNull public final RecyclerView voucherList;
    @NonNull private final TextView voucherEmpty;
    @Nullable private VoucherListViewModel viewModel;

    public ActivityVoucherListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private ActivityVoucherListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed field: the empty state (0).
        super(bindingComponent, root, 1);
        this.voucherList = (RecyclerView) bindings[1];
        this.voucherEmpty = (TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    public void setViewModel(@Nullable VoucherListViewModel viewModel) {
        this.viewModel = viewModel;
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized (this) {
            dirty = true;
        }
        // Returning true for any change of the one observed field tells the framework that a
        // rebind is needed.
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirty = false;
        }
        ObservableBoolean empty = viewModel != null ? viewModel.getEmptyState() : null;
        // With a null model this passes null, which drops the listener on the old flag so that
        // flag no longer triggers rebinds.
        updateRegistration(0, empty);
        // The text is visible only when the flag exists and is true. A missing model or a false
        // flag hides it.
        voucherEmpty.setVisibility(empty != null && empty.get() ? View.VISIBLE : View.GONE);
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
            setViewModel((VoucherListViewModel) variable);
            return true;
        }
        return false;
    }
}
