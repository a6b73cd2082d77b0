/*
 * Holds the views of the drawer main layout and keeps the discount label's visibility in step with
 * the view model. The constructor takes three layout views from their id slots, hands the label's
 * tap to whichever model is set when the tap happens, and builds the drawer list in code. Setting
 * a model, or a change of the model's observed boolean, marks the binding dirty. executeBindings
 * then clears the flag, registers that boolean in slot 0, and shows or hides the label. The dirty
 * flag is read and written only under the binding's own lock.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cynenix.gmsoftair.R;
import com.cynenix.mrshop.theme_based_layouts.StyleableToolbar;

/**
 * Binding for activity_drawer_main: the toolbar, the discount label (shown as the view model says,
 * its tap handed to it), the fragment container and the drawer's list.
 */
public class DrawerMainBinding extends ViewDataBinding {
    @Nullable private static final SparseIntArray sViewsWithIds;
    /**
     * Starts true so that the first pending-bindings pass runs executeBindings.
     */
    private boolean dirty = true;

    static {
        sViewsWithIds = new SparseIntArray();
        // Each number is an index into the array that the constructor reads, so changing one means
        // changing the matching cast.
        sViewsWithIds.put(R.id.toolbar, 0);
        sViewsWithIds.put(R.id.container, 1);
        sViewsWithIds.put(R.id.discount_label, 2);
    }

    @NonNull public final StyleableToolbar toolbar;
    @NonNull public final FrameLayout container;
    @NonNull public final TextView discountLabel;
    /** The drawer's list; DrawerBuilder puts it in the slider, so it has no parent here. */
    @NonNull public final RecyclerView recyclerView;
    @Nullable private DrawerMainViewModel viewModel;

    public DrawerMainBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings looks up the three ids above in the root and returns the views in that slot
        // order.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private DrawerMainBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed field: the discount label's visibility.
        super(bindingComponent, root, 1);
        this.toolbar = (StyleableToolbar) bindings[0];
        this.container = (FrameLayout) bindings[1];
        this.discountLabel = (TextView) bindings[2];
        // The listener reads viewModel at tap time, so a tap before setViewModel does nothing.
        this.discountLabel.setOnClickListener(v -> {
            if (viewModel != null) viewModel.onDiscountClicked();
        });
        this.recyclerView = new RecyclerView(root.getContext());
        this.recyclerView.setId(R.id.drawer_recycler_view);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(root.getContext()));
        setRootTag(root);
    }

    @Nullable
    public DrawerMainViewModel getViewModel() {
        return viewModel;
    }

    public void setViewModel(@Nullable DrawerMainViewModel viewModel) {
        // The drawer itself is built from the model by the activity.
        this.viewModel = viewModel;
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized (this) {
            // Any change to the observed boolean marks the binding dirty, and returning true lets
            // the framework schedule a rebind.
            dirty = true;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing the flag before binding means a change that arrives during this pass sets
            // it again and is not lost.
            dirty = false;
        }
        if (viewModel == null) {
            // With no model, the label keeps whatever visibility it last had.
            return;
        }
        ObservableBoolean discountLabelVisible = viewModel.discountLabelVisibility();
        // Registering slot 0 again on each pass swaps in the boolean of a newly set model in place
        // of the old one.
        updateRegistration(0, discountLabelVisible);
        discountLabel.setVisibility(discountLabelVisible.get() ? View.VISIBLE : View.GONE);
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
        // Id 4 is the view model; the method returns false for any other id, leaving it unhandled.
        if (variableId == 4) {
            setViewModel((DrawerMainViewModel) variable);
            return true;
        }
        return false;
    }
}
