/*
 * Fixes the home row binding's section type to CarouselSection; title, list and divider handling
 * all come from ItemHomeRowBinding unchanged.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/** Binding for item_home_carousel. */
public class ItemHomeCarouselBinding extends ItemHomeRowBinding<CarouselSection> {
    public ItemHomeCarouselBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
