/*
 * Looks up the two containers once through mapBindings and exposes them as fields; the item is
 * only held for callers, since no view is bound from it here.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.cynenix.gmsoftair.R;

/**
 * Binding for item_home_double_banner_dynamic: two containers, which the adapter fills with the
 * item's half banners.
 */
public class ItemHomeDoubleBannerBinding extends ViewDataBinding {
    @Nullable private static final SparseIntArray sViewsWithIds;

    static {
        // Each id maps to its slot in the array mapBindings returns: 1 and 2 fit the 3-entry array
        // made in the constructor, leaving slot 0 without an id here.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.first_container, 1);
        sViewsWithIds.put(R.id.second_container, 2);
    }

    @NonNull public final ViewGroup firstContainer;
    @NonNull public final ViewGroup secondContainer;
    @Nullable private DoubleBannerItem item;

    public ItemHomeDoubleBannerBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    /**
     * Reads slots 1 and 2 as the containers; setRootTag lets the binding be found again from the
     * root view.
     */
    private ItemHomeDoubleBannerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.firstContainer = (ViewGroup) bindings[1];
        this.secondContainer = (ViewGroup) bindings[2];
        setRootTag(root);
    }

    @Nullable
    public DoubleBannerItem getItem() {
        return item;
    }

    public void setItem(@Nullable DoubleBannerItem item) {
        this.item = item;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    /**
     * Rejects every variable id, so setItem is the way to set the item.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }
}
