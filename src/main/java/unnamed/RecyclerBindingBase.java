/*
 * An abstract base for bindings of a screen with a StyleableToolbar and a RecyclerView. It holds
 * both views as the subclass passes them, and keeps a ListViewModel that subclasses store through
 * setViewModel and callers read through getViewModel. localFieldCount goes straight to
 * ViewDataBinding as the number of observable fields the subclass may register.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.cynenix.mrshop.theme_based_layouts.StyleableToolbar;

/**
 * The views of a toolbar-and-list screen (layout activity_profile), and its view model.
 */
public abstract class RecyclerBindingBase extends ViewDataBinding {
    @NonNull public final RecyclerView recyclerView;
    @NonNull public final StyleableToolbar toolbar;
    /**
     * Null until a subclass's setViewModel stores one; getViewModel returns it as is.
     */
    @Nullable protected ListViewModel viewModel;

    protected RecyclerBindingBase(DataBindingComponent component, View root, int localFieldCount,
            RecyclerView recyclerView, StyleableToolbar toolbar) {
        super(component, root, localFieldCount);
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
    }

    public abstract void setViewModel(@Nullable ListViewModel viewModel);

    @Nullable
    public ListViewModel getViewModel() {
        return viewModel;
    }
}
