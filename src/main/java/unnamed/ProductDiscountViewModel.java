/*
 * Exposes a product discount's label, value and description as display strings, plus an observable
 * flag that controls whether a separator is shown. A null discount yields empty strings for all
 * three fields. A present discount's own values are passed through as they are.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import androidx.databinding.ObservableBoolean;

import com.cynenix.mrshop.base.view.BaseActivity;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ProductDiscountViewModel {
    @NotNull
    private final BaseActivity context;
    @Nullable
    private final ProductDiscount productDiscount;
    @NotNull
    private ObservableBoolean showSeparator;

    public ProductDiscountViewModel(@NotNull BaseActivity context, @Nullable ProductDiscount productDiscount, boolean showSeparator) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        this.productDiscount = productDiscount;
        // The initial true value is replaced at once by the constructor argument, so the argument
        // decides the starting state.
        this.showSeparator = new ObservableBoolean(true);
        this.showSeparator.set(showSeparator);
    }

    @Nullable
    public final String getDiscountLabel() {
        String label;
        if (this.productDiscount != null) {
            // The discount's label is passed through unchanged and may itself be null, which is
            // why the return is Nullable. The value and description getters behave the same way.
            label = this.productDiscount.getLabel();
        } else {
            label = "";
        }

        return label;
    }

    @Nullable
    public final String getDiscountValue() {
        String value;
        if (this.productDiscount != null) {
            value = this.productDiscount.getValue();
        } else {
            value = "";
        }

        return value;
    }

    @Nullable
    public final String getDiscountDescription() {
        String description;
        if (this.productDiscount != null) {
            description = this.productDiscount.getDescription();
        } else {
            description = "";
        }

        return description;
    }

    @NotNull
    public final ObservableBoolean getShowSeparator() {
        return this.showSeparator;
    }
}
