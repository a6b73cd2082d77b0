/*
 * Base of the product quote screen's data binding. It holds the container, list and toolbar views
 * that a subclass passes in, and a nullable view model that subclasses set through setViewModel.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.cynenix.mrshop.theme_based_layouts.StyleableToolbar;

/** Binding base of the product quote screen: its container, list, toolbar and send button. */
public abstract class BaseProductQuoteBinding extends ViewDataBinding {
    public final FrameLayout container;
    public final RecyclerView recyclerView;
    public final StyleableToolbar toolbar;
    @Nullable
    protected ProductQuoteViewModel viewModel;

    /**
     * localFieldCount is passed straight to ViewDataBinding; the views arrive already found, so
     * this constructor only stores them.
     */
    protected BaseProductQuoteBinding(@Nullable DataBindingComponent bindingComponent, View root, int localFieldCount,
                                      FrameLayout container, RecyclerView recyclerView, StyleableToolbar toolbar) {
        super(bindingComponent, root, localFieldCount);
        this.container = container;
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
    }

    public abstract void setViewModel(@Nullable ProductQuoteViewModel viewModel);
}
