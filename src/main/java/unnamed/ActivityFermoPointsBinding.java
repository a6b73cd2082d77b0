/*
 * Binds the pickup-point screen: the root is the coordinator layout, and the list, progress and
 * empty views are found by id. setViewModel stores the model and calls invalidateAll. The pass
 * that follows registers the model's loading and empty-state flags under local ids 0 and 1 and
 * shows each view only while its flag is true. When either flag flips, onFieldChange marks the
 * binding dirty, and the next pass reapplies both visibilities.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.cynenix.gmsoftair.R;

/** Binding for activity_fermo_points: the pickup points, and FermoPointViewModel's loading and empty states. */
public class ActivityFermoPointsBinding extends ViewDataBinding {
    private boolean dirty = true;
    @NonNull public final CoordinatorLayout coordinatorLayout;
    @NonNull public final RecyclerView pickupPointsList;
    @NonNull private final View progress;
    @NonNull private final TextView emptyView;
    @Nullable private FermoPointViewModel viewModel;

    public ActivityFermoPointsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Two observed fields: loading (0) and the empty state (1).
        super(bindingComponent, root, 2);
        // The cast requires the layout's root to be a CoordinatorLayout; any other root throws
        // here.
        this.coordinatorLayout = (CoordinatorLayout) root;
        this.pickupPointsList = root.findViewById(R.id.pickup_points_list);
        this.progress = root.findViewById(R.id.progress);
        this.emptyView = root.findViewById(R.id.empty_view);
        setRootTag(root);
        invalidateAll();
    }

    @Nullable
    public FermoPointViewModel getViewModel() {
        return viewModel;
    }

    public void setViewModel(@Nullable FermoPointViewModel viewModel) {
        this.viewModel = viewModel;
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // A change to either flag marks the whole binding dirty, so both visibilities are
        // recomputed together.
        synchronized (this) {
            dirty = true;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Cleared before the flags are read, so a flip during the pass schedules another one.
            dirty = false;
        }
        // With no view model both flags are null, both registrations are dropped and both views
        // stay hidden.
        ObservableBoolean loading = viewModel != null ? viewModel.getLoading() : null;
        ObservableBoolean empty = viewModel != null ? viewModel.getEmptyState() : null;
        updateRegistration(0, loading);
        updateRegistration(1, empty);
        // Example: loading true and empty false shows the progress view and hides the empty view.
        progress.setVisibility(loading != null && loading.get() ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(empty != null && empty.get() ? View.VISIBLE : View.GONE);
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
            // Throws ClassCastException if id 4 carries a value of another type.
            setViewModel((FermoPointViewModel) variable);
            return true;
        }
        return false;
    }
}
