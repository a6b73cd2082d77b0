/*
 * Abstract binding base holding a RecyclerView, a styled toolbar and the CurrencyListModel they
 * show. Subclasses supply the views and define setViewModel; getViewModel returns whatever model
 * the field holds.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.cynenix.mrshop.theme_based_layouts.StyleableToolbar;

/** Base of the toolbar and list bindings (activity_currencies): the list and the toolbar. */
public abstract class ToolbarRecyclerBinding extends ViewDataBinding {
    /** The list (id currency_list). */
    @NonNull public final RecyclerView recyclerView;
    @NonNull public final StyleableToolbar toolbar;
    @Nullable protected CurrencyListModel viewModel;

    /**
     * The views arrive already found, so the base does no lookup of its own.
     */
    protected ToolbarRecyclerBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
            RecyclerView recyclerView, StyleableToolbar toolbar) {
        super(bindingComponent, root, localFieldCount);
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
    }

    @Nullable
    public CurrencyListModel getViewModel() {
        return viewModel;
    }

    public abstract void setViewModel(@Nullable CurrencyListModel viewModel);
}
