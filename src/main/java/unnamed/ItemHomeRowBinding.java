/*
 * Binds a home row's section into its title and divider, with a dirty flag that gates rebinding;
 * subclasses only fix the section type. setSection stores the section and calls invalidateAll,
 * which marks the binding dirty and asks for a rebind; executeBindings later clears the flag and
 * reads the section.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.cynenix.gmsoftair.R;

/**
 * Base of the bindings of the home rows (item_home_products, _carousel, _categories, _brands):
 * the section's title, the list that the adapter fills, and a divider under every row but the last.
 */
public abstract class ItemHomeRowBinding<S extends HomeRowSection> extends ViewDataBinding {
    @Nullable private static final SparseIntArray sViewsWithIds;
    /**
     * Starts true so the first pass binds; guarded by the lock on this in every read and write.
     */
    private boolean dirty = true;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 3 of the 4-entry array from mapBindings; slot 0 gets no id here.
        sViewsWithIds.put(R.id.section_title, 1);
        sViewsWithIds.put(R.id.recycler_view, 2);
        sViewsWithIds.put(R.id.section_divider, 3);
    }

    @NonNull public final TextView sectionTitle;
    @NonNull public final RecyclerView recyclerView;
    @NonNull public final View sectionDivider;
    @Nullable private S section;

    protected ItemHomeRowBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private ItemHomeRowBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.sectionTitle = (TextView) bindings[1];
        this.recyclerView = (RecyclerView) bindings[2];
        this.sectionDivider = (View) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Nullable
    public S getSection() {
        return section;
    }

    public void setSection(@Nullable S section) {
        this.section = section;
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Cleared before the section is read, so an invalidateAll during the pass sets it
            // again and requests another rebind.
            dirty = false;
        }
        String title = section != null ? section.getTitle() : null;
        sectionTitle.setText(title);
        // A null section gives a null title, so both null and empty titles hide the view; for
        // example a title of "" goes GONE.
        sectionTitle.setVisibility(title == null || title.isEmpty() ? View.GONE : View.VISIBLE);
        // The divider shows only for a non-null section whose getHasNext is true.
        sectionDivider.setVisibility(section != null && section.getHasNext() ? View.VISIBLE : View.GONE);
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
