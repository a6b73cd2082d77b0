/*
 * Data-binding base for a layout whose viewModel variable is a BannerItem. The field is marked
 * @Bindable for observation, and concrete bindings supply setViewModel.
 */
package unnamed;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class ViewModelBinding extends ViewDataBinding {
    @Bindable
    public BannerItem viewModel;
    public ViewModelBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setViewModel(@Nullable BannerItem bannerItem);
}
