/*
 * Binds activity_facets to a FacetsViewModel. The toolbar and list are left for the activity to
 * fill, the products-count text follows the view model's observable field, and the reset button
 * forwards clicks to onResetClick. One dirty flag, guarded by the binding's own monitor, records
 * whether executeBindings must run: setViewModel, field changes and invalidateAll set it, and
 * executeBindings clears it.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import android.util.SparseIntArray;

import com.cynenix.gmsoftair.R;

/** Binding for activity_facets: the facets, the count of products they leave and the reset button. */
public class FacetsBinding extends ViewDataBinding {
    /**
     * Gives each view id its slot in the array that mapBindings fills. Slots 1 to 4 take the four
     * views, which is why the array has five slots.
     */
    @Nullable private static final SparseIntArray sViewsWithIds;
    private boolean dirty = true;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.recycler_view, 2);
        sViewsWithIds.put(R.id.products_count, 3);
        sViewsWithIds.put(R.id.reset_button, 4);
    }

    @NonNull public final Toolbar toolbar;
    @NonNull public final RecyclerView recyclerView;
    @NonNull private final TextView productsCount;
    @NonNull private final Button resetButton;
    @Nullable private FacetsViewModel viewModel;

    public FacetsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private FacetsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed field: the products count (0).
        super(bindingComponent, root, 1);
        this.toolbar = (Toolbar) bindings[1];
        this.recyclerView = (RecyclerView) bindings[2];
        this.productsCount = (TextView) bindings[3];
        this.resetButton = (Button) bindings[4];
        // viewModel is read at click time, so a click before setViewModel, or after it is set to
        // null, does nothing.
        this.resetButton.setOnClickListener(v -> {
            if (viewModel != null) {
                viewModel.onResetClick();
            }
        });
        setRootTag(root);
        // Starts dirty and asks for a rebind, so the count text is bound on the first pass, even
        // as null when no view model is set yet.
        invalidateAll();
    }

    public void setViewModel(@Nullable FacetsViewModel viewModel) {
        this.viewModel = viewModel;
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized (this) {
            dirty = true;
        }
        // Returning true for any change makes ViewDataBinding schedule a rebind. The only
        // registered field is the count in slot 0.
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Cleared before the view model is read, so a change that arrives during the update
            // marks the binding dirty again and is not lost.
            dirty = false;
        }
        ObservableField<String> count = viewModel != null ? viewModel.getProductsCount() : null;
        // Registered again on each pass, so a new view model moves the listener to its own count
        // field. With no view model, slot 0 is left empty.
        updateRegistration(0, count);
        productsCount.setText(count != null ? count.get() : null);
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
            setViewModel((FacetsViewModel) variable);
            return true;
        }
        return false;
    }
}
