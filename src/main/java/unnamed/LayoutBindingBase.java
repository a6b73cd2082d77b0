/*
 * Keeps the views common to list screens as public fields, which each subclass passes in after
 * finding them in its own layout, together with its own local field count for ViewDataBinding.
 */
package unnamed;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.cynenix.mrshop.theme_based_layouts.ColoredPrimaryProgressBar;
import com.cynenix.mrshop.theme_based_layouts.ColoredSecondaryButton;
import com.cynenix.mrshop.theme_based_layouts.StyleableToolbar;

/** Binding base of a list screen with a progress bar, a button and the included empty_view. */
public abstract class LayoutBindingBase extends ViewDataBinding {
    public final ColoredSecondaryButton button;
    public final RecyclerView recyclerView;
    public final ColoredPrimaryProgressBar progressBar;
    public final StyleableToolbar toolbar;
    /**
     * Protected so subclasses can store the model in their setViewModel and read it when binding;
     * the abstract setter leaves rebinding to each subclass.
     */
    @Nullable
    protected ToggleViewModel viewModel;

    protected LayoutBindingBase(@Nullable DataBindingComponent bindingComponent, View root, int localFieldCount,
                                ColoredSecondaryButton button, RecyclerView recyclerView,
                                ColoredPrimaryProgressBar progressBar, StyleableToolbar toolbar) {
        super(bindingComponent, root, localFieldCount);
        this.button = button;
        this.recyclerView = recyclerView;
        this.progressBar = progressBar;
        this.toolbar = toolbar;
    }

    public abstract void setViewModel(@Nullable ToggleViewModel viewModel);
}
