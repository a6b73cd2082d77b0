/*
 * Fixes the home row binding's section type to CategoriesSection; title, list and divider handling
 * all come from ItemHomeRowBinding unchanged.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/** Binding for item_home_categories. */
public class ItemHomeCategoriesBinding extends ItemHomeRowBinding<CategoriesSection> {
    public ItemHomeCategoriesBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
