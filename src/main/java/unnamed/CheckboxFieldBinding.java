/*
 * Row binding for a checkbox custom field. It looks up the container that holds the checkboxes,
 * and its bind leaves all views as they are.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.cynenix.gmsoftair.R;

/** Binding for item_custom_field_checkbox: the custom-field row of a CheckboxViewModel. */
public class CheckboxFieldBinding extends CustomFieldRowBinding<CheckboxViewModel> {
    /**
     * Found by id in the constructor, so it depends on the inflated layout having
     * checkbox_container.
     */
    @NonNull public final LinearLayout checkboxContainer;

    public CheckboxFieldBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
        this.checkboxContainer = root.findViewById(R.id.checkbox_container);
        invalidateAll();
    }

    @Override
    protected void bind(@NonNull CheckboxViewModel model, @NonNull CustomField field) {
    }
}
