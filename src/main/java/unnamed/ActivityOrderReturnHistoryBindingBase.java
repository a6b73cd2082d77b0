/*
 * Holds the four views the return-history binding uses and the HistoryLoader it reads.
 * ActivityOrderReturnHistoryBinding casts its bindings array into this constructor. It implements
 * setModel to store the model, raise a dirty bit and request a rebind that shows either the list
 * or the progress bar.
 */
package unnamed;

import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.cynenix.mrshop.theme_based_layouts.ColoredPrimaryProgressBar;
import com.cynenix.mrshop.theme_based_layouts.StyleableToolbar;

/** Binding of activity_order_return_history: the returns, or the progress bar while they load. */
public abstract class ActivityOrderReturnHistoryBindingBase extends ViewDataBinding {
    @NonNull public final RecyclerView recyclerView;
    @NonNull public final ColoredPrimaryProgressBar progressBar;
    @NonNull public final ScrollView scrollView;
    @NonNull public final StyleableToolbar toolbar;
    /**
     * Written by the subclass's setModel and read in its executeBindings. A null model leaves the
     * list showing and the progress bar hidden.
     */
    @Nullable protected HistoryLoader model;

    protected ActivityOrderReturnHistoryBindingBase(DataBindingComponent bindingComponent, View root, int localFieldCount,
            RecyclerView recyclerView, ColoredPrimaryProgressBar progressBar, ScrollView scrollView,
            StyleableToolbar toolbar) {
        super(bindingComponent, root, localFieldCount);
        this.recyclerView = recyclerView;
        this.progressBar = progressBar;
        this.scrollView = scrollView;
        this.toolbar = toolbar;
    }

    public abstract void setModel(@Nullable HistoryLoader model);
}
