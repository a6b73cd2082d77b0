/*
 * Data binding for a category row: it takes the nested RecyclerView from the layout and keeps a
 * dirty flag. No views are written here, and setting the ItemBinder only marks the binding dirty
 * and requests a rebind.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.cynenix.gmsoftair.R;

/** Binding for item_category: a category row, whose ItemBinder attaches the nested list itself. */
public class CategoryItemBinding extends ViewDataBinding {
    /**
     * Maps the view id recycler_view to slot 1 of the array that mapBindings fills.
     */
    @Nullable private static final SparseIntArray sViewsWithIds;
    /**
     * Starts true, so the first pending-bindings pass runs executeBindings.
     */
    private boolean dirty = true;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.recycler_view, 1);
    }

    @NonNull public final RecyclerView recyclerView;
    @Nullable private ItemBinder itemBinder;

    public CategoryItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has two slots, and the map above places the recycler_view view in slot 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }

    private CategoryItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observed fields are registered, so onFieldChange has nothing to react to and returns
        // false.
        super(bindingComponent, root, 0);
        this.recyclerView = (RecyclerView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    public void setItemBinder(@Nullable ItemBinder itemBinder) {
        this.itemBinder = itemBinder;
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only clears the dirty flag; no view is touched in this pass.
        synchronized (this) {
            dirty = false;
        }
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
        // No variable id is accepted, so the generic setter always reports false. The binder can
        // only be given through setItemBinder.
        return false;
    }
}
