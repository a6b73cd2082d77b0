/*
 * Ties the cart screen's list and empty text to a CartViewModel. setViewModel or setVariable
 * stores the model and marks the binding dirty. executeBindings then reads the model's emptyState,
 * observes it as field 0, and shows exactly one of the two views. A later flip of emptyState
 * reaches onFieldChange, which marks the binding dirty again and asks for another pass, so the
 * views follow the model without further calls.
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
 * Binding for fragment_cart: the list of cart rows and the empty text, which follows
 * CartViewModel's emptyState.
 */
public class FragmentCartBinding extends ViewDataBinding {
    @Nullable private static final SparseIntArray sViewsWithIds;
    /**
     * Starts true so the first pass runs, and every read or write of it holds the binding's lock.
     */
    private boolean dirty = true;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.recycler_view, 1);
        sViewsWithIds.put(R.id.cart_empty, 2);
    }

    @NonNull public final RecyclerView recyclerView;
    @NonNull private final TextView cartEmpty;
    @Nullable private CartViewModel viewModel;

    public FragmentCartBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The three slots are filled through sViewsWithIds: slot 1 is the list and slot 2 is the
        // empty text.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private FragmentCartBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed field: the empty state (0).
        super(bindingComponent, root, 1);
        this.recyclerView = (RecyclerView) bindings[1];
        this.cartEmpty = (TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Nullable
    public CartViewModel getViewModel() {
        return viewModel;
    }

    public void setViewModel(@Nullable CartViewModel viewModel) {
        this.viewModel = viewModel;
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized (this) {
            dirty = true;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirty = false;
        }
        ObservableBoolean empty = viewModel != null ? viewModel.getEmptyState() : null;
        // Registering even a null field drops the observer of a previous model's emptyState, so
        // only the current model can trigger a rebind.
        updateRegistration(0, empty);
        // With no model or a false flag the list shows; a true flag shows cartEmpty and hides the
        // list.
        boolean isEmpty = empty != null && empty.get();
        cartEmpty.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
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
            setViewModel((CartViewModel) variable);
            return true;
        }
        return false;
    }
}
