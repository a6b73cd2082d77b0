/*
 * Holds the four views of a product cell as public fields for the caller to fill; nothing is bound
 * from a variable, as setVariable turns down every id and executeBindings does nothing.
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

import com.cynenix.gmsoftair.R;

/**
 * Binding for item_product: a product cell's image, name, price and wishlist icon.
 */
public class ItemProductBinding extends ViewDataBinding {
    @Nullable private static final SparseIntArray sViewsWithIds;

    static {
        // Numbers are slots in the array mapBindings returns; the four ids fill slots 0 to 3 of
        // the 4-entry array made in the constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.product_image, 0);
        sViewsWithIds.put(R.id.product_name, 1);
        sViewsWithIds.put(R.id.product_price, 2);
        sViewsWithIds.put(R.id.product_wishlist, 3);
    }

    @NonNull public final ImageView productImage;
    @NonNull public final TextView productName;
    @NonNull public final TextView productPrice;
    @NonNull public final ImageView productWishlist;

    public ItemProductBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    /**
     * Casts each slot to the view type the layout is read with; a different view type under one of
     * these ids would throw ClassCastException here.
     */
    private ItemProductBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.productImage = (ImageView) bindings[0];
        this.productName = (TextView) bindings[1];
        this.productPrice = (TextView) bindings[2];
        this.productWishlist = (ImageView) bindings[3];
        setRootTag(root);
    }

    /**
     * Returns false because no observable fields are tracked; the super constructor got a local
     * field count of 0.
     */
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }
}
