package unnamed;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/** Binding base of sort_filters_bar: the sort and filter bar over a product list. */
public abstract class SortFiltersBarBindingBase extends ViewDataBinding {
    @Nullable
    protected SortFiltersViewModel paymentViewModel;

    protected SortFiltersBarBindingBase(@Nullable DataBindingComponent bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setPaymentViewModel(@Nullable SortFiltersViewModel paymentViewModel);
}
