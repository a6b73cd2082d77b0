/*
 * Binding for a map marker's info window with two public text views, title and snippet, taken from
 * slots 1 and 2 of the mapped views. It has no variables and observes no fields, so
 * executeBindings only clears the dirty flag. The binding writes no text itself; the two public
 * fields are how the views get content.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import android.widget.TextView;

import com.cynenix.gmsoftair.R;

/** Binding for store_map_layout: a map marker's window, its title and snippet. */
public class StoreMapLayoutBinding extends ViewDataBinding {
    @Nullable private static final SparseIntArray sViewsWithIds;
    private boolean dirty = true;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title, 1);
        sViewsWithIds.put(R.id.snippet, 2);
    }

    @NonNull public final TextView title;
    @NonNull public final TextView snippet;

    public StoreMapLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots for two ids, which sit at 1 and 2; slot 0 is not read here.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private StoreMapLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields, which matches onFieldChange returning false for every change.
        super(bindingComponent, root, 0);
        this.title = (TextView) bindings[1];
        this.snippet = (TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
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
        return false;
    }
}
