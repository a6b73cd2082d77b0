/*
 * Abstract binding that exposes two CustomFontTextView children of an inflated layout as public
 * final fields, passing the component, root and local field count through to ViewDataBinding
 * unchanged.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.cynenix.mrshop.theme_based_layouts.CustomFontTextView;

public abstract class CustomFontTextBinding extends ViewDataBinding {

    public CustomFontTextBinding(Object bindingComponent, View root, int localFieldCount, CustomFontTextView firstText, CustomFontTextView secondText) {
        super(bindingComponent, root, localFieldCount);
        this.firstText = firstText;
        this.secondText = secondText;
    }

    @NonNull
    public final CustomFontTextView firstText;

    @NonNull
    public final CustomFontTextView secondText;
}
