/*
 * Fixes the home row binding's section type to BrandsSection; title, list and divider handling all
 * come from ItemHomeRowBinding unchanged.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/** Binding for item_home_brands. */
public class ItemHomeBrandsBinding extends ItemHomeRowBinding<BrandsSection> {
    public ItemHomeBrandsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
