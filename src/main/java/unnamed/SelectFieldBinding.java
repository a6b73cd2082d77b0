/*
 * Holds the spinner of a select-type custom-field row, found in the row's layout. The base class
 * takes the model and field, and bind here changes nothing in the row.
 */
package unnamed;

import android.view.View;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.cynenix.gmsoftair.R;

/** Binding for item_custom_field_select: the custom-field row of a SelectViewModel. */
public class SelectFieldBinding extends CustomFieldRowBinding<SelectViewModel> {
    @NonNull public final Spinner spinner;

    public SelectFieldBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
        // Found before invalidateAll, so the spinner is set when the first pass is requested.
        this.spinner = root.findViewById(R.id.spinner);
        invalidateAll();
    }

    @Override
    protected void bind(@NonNull SelectViewModel model, @NonNull CustomField field) {
    }
}
