/*
 * Binds a category header row: the constructor maps the tagged views by index through
 * sViewsWithIds into a bindings array, and executeBindings writes the item's label and shows the
 * arrow only while the item's extra flag is true. Setting an item marks the binding dirty and
 * requests a rebind; nothing is observed, so a later change of the extra flag shows only after
 * another setItem or invalidateAll. setVariable accepts no variable, so the item is set only
 * through setItem.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.cynenix.gmsoftair.R;

/**
 * Binding for item_expandable_category: a top category's header row, its arrow and its list of
 * subcategories.
 */
public class ParentItemBinding extends ViewDataBinding {
    @Nullable private static final SparseIntArray sViewsWithIds;
    private boolean dirty = true;

    static {
        sViewsWithIds = new SparseIntArray();
        // The values are indexes into the bindings array that the private constructor reads;
        // mapBindings is asked for 5 slots so that index 4 fits.
        sViewsWithIds.put(R.id.header, 1);
        sViewsWithIds.put(R.id.category_name, 2);
        sViewsWithIds.put(R.id.arrow, 3);
        sViewsWithIds.put(R.id.subcategory_list, 4);
    }

    @NonNull public final View header;
    @NonNull private final TextView name;
    @NonNull public final ImageView arrow;
    @NonNull public final RecyclerView subcategoryList;
    @Nullable private CategoryItemViewModel item;

    public ParentItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private ParentItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.header = (View) bindings[1];
        this.name = (TextView) bindings[2];
        this.arrow = (ImageView) bindings[3];
        this.subcategoryList = (RecyclerView) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    @Nullable
    public CategoryItemViewModel getItem() {
        return item;
    }

    public void setItem(@Nullable CategoryItemViewModel item) {
        this.item = item;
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
        CategoryItemViewModel model = this.item;
        // With no item the views keep whatever they last showed.
        if (model == null) {
            return;
        }
        name.setText(model.getLabel());
        // INVISIBLE keeps the arrow's space in the layout while it is hidden.
        arrow.setVisibility(model.getExtra().get() ? View.VISIBLE : View.INVISIBLE);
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
