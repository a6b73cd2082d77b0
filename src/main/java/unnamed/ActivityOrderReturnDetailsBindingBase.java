/*
 * Declares the typed view fields and the view model slot for the return-details screen binding. A
 * concrete subclass passes the inflated views into the constructor, which stores each in a final
 * field. The subclass also implements setViewModel.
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
import com.cynenix.mrshop.theme_based_layouts.StyleableToolbar;

/** Binding of activity_order_return_details: a return's title, info and returned lines. */
public abstract class ActivityOrderReturnDetailsBindingBase extends ViewDataBinding {
    @NonNull public final CustomFontTextView articlesTitle;
    @NonNull public final CustomFontTextView articlesView;
    @NonNull public final CustomFontTextView infoTitle;
    @NonNull public final RecyclerView recyclerView;
    @NonNull public final ColoredPrimaryProgressBar progressBar;
    @NonNull public final CustomFontTextView infoView;
    @NonNull public final ScrollView scrollView;
    @NonNull public final CustomFontTextView titleView;
    @NonNull public final StyleableToolbar toolbar;
    /**
     * Protected so the concrete binding can read and write it. It is null until setViewModel is
     * called and can be set back to null.
     */
    @Nullable protected ReturnViewModel viewModel;

    /**
     * localFieldCount goes to ViewDataBinding, which sizes its observable registration slots from
     * it. Each view argument is stored exactly as given, so a subclass must pass the views in this
     * parameter order.
     */
    protected ActivityOrderReturnDetailsBindingBase(DataBindingComponent bindingComponent, View root, int localFieldCount,
            CustomFontTextView articlesTitle, CustomFontTextView articlesView, CustomFontTextView infoTitle,
            RecyclerView recyclerView, ColoredPrimaryProgressBar progressBar, CustomFontTextView infoView,
            ScrollView scrollView, CustomFontTextView titleView, StyleableToolbar toolbar) {
        super(bindingComponent, root, localFieldCount);
        this.articlesTitle = articlesTitle;
        this.articlesView = articlesView;
        this.infoTitle = infoTitle;
        this.recyclerView = recyclerView;
        this.progressBar = progressBar;
        this.infoView = infoView;
        this.scrollView = scrollView;
        this.titleView = titleView;
        this.toolbar = toolbar;
    }

    public abstract void setViewModel(@Nullable ReturnViewModel viewModel);
}
