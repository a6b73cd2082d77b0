/*
 * Abstract data-binding holder for a layout with a frame container and a StyleableToolbar. The
 * constructor passes the root view to ViewDataBinding and keeps both child views, and subclasses
 * implement setViewModel to bind a SortFiltersViewModel.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.cynenix.mrshop.theme_based_layouts.StyleableToolbar;

public abstract class ToolbarLayoutBinding extends ViewDataBinding {
    @Bindable
    public SortFiltersViewModel viewModel;
    @NonNull
    public final FrameLayout container;

    @NonNull
    public final StyleableToolbar toolbar;

    public ToolbarLayoutBinding(Object obj, View view, int i, FrameLayout frameLayout, StyleableToolbar styleableToolbar) {
        super(obj, view, i);
        this.container = frameLayout;
        this.toolbar = styleableToolbar;
    }

    public abstract void setViewModel(@Nullable SortFiltersViewModel viewModel);
}
