/*
 * Binds a ShippingViewModel to the shipping screen. The constructor maps the views by id, keeps
 * the toolbar and both lists for the activity, and wires the continue button to the model's
 * onContinueClick. Each pass watches the model's loading and empty flags and shows the progress
 * bar and the empty text only while each flag is true. The dirty flag is guarded by this object's
 * lock and records whether a pass is due.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.cynenix.gmsoftair.R;

/**
 * Binding for activity_shipping: the list, the step's custom fields, the loading and empty states of
 * ShippingViewModel and its continue button.
 */
public class ShippingBinding extends ViewDataBinding {
    @Nullable private static final SparseIntArray sViewsWithIds;
    /**
     * Starts true so the first pass runs; invalidation and field changes set it, and
     * executeBindings clears it.
     */
    private boolean dirty = true;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.progress, 2);
        sViewsWithIds.put(R.id.empty_view, 3);
        sViewsWithIds.put(R.id.shipping_recycler, 4);
        sViewsWithIds.put(R.id.custom_fields_recycler, 5);
        sViewsWithIds.put(R.id.continue_button, 6);
    }

    @NonNull public final Toolbar toolbar;
    @NonNull private final ProgressBar progress;
    @NonNull private final TextView emptyView;
    @NonNull public final RecyclerView shippingRecycler;
    @NonNull public final RecyclerView customFieldsRecycler;
    @Nullable private ShippingViewModel viewModel;

    public ShippingBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The seven slots hold the root area and, at indexes 1 to 6, the mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }

    private ShippingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observed fields: loading (0) and the empty state (1).
        super(bindingComponent, root, 2);
        this.toolbar = (Toolbar) bindings[1];
        this.progress = (ProgressBar) bindings[2];
        this.emptyView = (TextView) bindings[3];
        this.shippingRecycler = (RecyclerView) bindings[4];
        this.customFieldsRecycler = (RecyclerView) bindings[5];
        ((Button) bindings[6]).setOnClickListener(v -> { if (viewModel != null) viewModel.onContinueClick(); });
        setRootTag(root);
        // Asks for a first pass; with no model yet it hides both the progress bar and the empty
        // text.
        invalidateAll();
    }

    public void setViewModel(@Nullable ShippingViewModel viewModel) {
        this.viewModel = viewModel;
        // A new or null model triggers a full pass, which moves the watches to its flags.
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized (this) {
            // A change to either watched flag only marks the binding dirty; returning true asks
            // the framework for a pass.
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
        ObservableBoolean empty = viewModel != null ? viewModel.getEmptyState() : null;
        // Each pass registers both slots again, so the watches follow the current model or are
        // dropped when it is null.
        updateRegistration(0, loading);
        updateRegistration(1, empty);
        // With no model both views are GONE; with loading true and empty false, only the bar
        // shows.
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
            // Only this binding's own flag counts, as it holds no included bindings.
            return dirty;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Variable id 4 is viewModel, as in the other bindings.
        if (variableId == 4) {
            setViewModel((ShippingViewModel) variable);
            return true;
        }
        return false;
    }
}
