/*
 * Declares the views that an order-return binding exposes and the view model it binds, leaving the
 * binding logic to a subclass. The subclass constructor passes the views it took from its slot
 * array, along with its count of observed fields, and this constructor forwards the count to
 * ViewDataBinding and stores each view. setViewModel is abstract, so the subclass decides how a
 * new model marks the binding dirty and schedules a pass.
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
import com.cynenix.mrshop.theme_based_layouts.CustomFontTextView;
import com.cynenix.mrshop.theme_based_layouts.CustomTextInputEditText;
import com.cynenix.mrshop.theme_based_layouts.StyleableToolbar;

/** Binding of activity_order_return: the order's lines to pick and the reason (notes) of the return. */
public abstract class ActivityOrderReturnBindingBase extends ViewDataBinding {
    @NonNull public final CustomTextInputEditText reasonEdit;
    @NonNull public final CustomFontTextView notesTitle;
    @NonNull public final RecyclerView recyclerView;
    @NonNull public final ColoredPrimaryProgressBar progressBar;
    @NonNull public final ScrollView scrollView;
    @NonNull public final StyleableToolbar toolbar;
    /**
     * Protected so that the subclass's setViewModel can store it and its executeBindings can read
     * it; null until a model is set.
     */
    @Nullable protected OrderDetailLoader viewModel;

    protected ActivityOrderReturnBindingBase(DataBindingComponent bindingComponent, View root, int localFieldCount,
            CustomTextInputEditText reasonEdit, CustomFontTextView notesTitle, RecyclerView recyclerView,
            ColoredPrimaryProgressBar progressBar, ScrollView scrollView, StyleableToolbar toolbar) {
        // localFieldCount must cover every local id the subclass registers.
        super(bindingComponent, root, localFieldCount);
        this.reasonEdit = reasonEdit;
        this.notesTitle = notesTitle;
        this.recyclerView = recyclerView;
        this.progressBar = progressBar;
        this.scrollView = scrollView;
        this.toolbar = toolbar;
    }

    public abstract void setViewModel(@Nullable OrderDetailLoader viewModel);
}
