package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.cynenix.mrshop.theme_based_layouts.CustomFontTextView;

/**
 * Base binding that exposes two custom-font text views supplied by the subclass.
 */
public abstract class CustomFontTextBinding extends ViewDataBinding {

    public CustomFontTextBinding(Object object, View view, int n, CustomFontTextView customFontTextView, CustomFontTextView customFontTextView2) {
        // n is passed to ViewDataBinding unchanged as the local field count.
        super(object, view, n);
        this.firstText = customFontTextView;
        this.secondText = customFontTextView2;
    }

    @NonNull
    public final CustomFontTextView firstText;

    @NonNull
    public final CustomFontTextView secondText;
}
