/*
 * Reuses the plain banner binding whole: the constructor only forwards to the parent, so views are
 * looked up and typed the same way.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/** Binding for item_home_banner_vertical: the same views as item_home_banner. */
public class ItemHomeBannerVerticalBinding extends ItemHomeBannerBinding {
    public ItemHomeBannerVerticalBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
