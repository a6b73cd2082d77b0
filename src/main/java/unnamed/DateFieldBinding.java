package unnamed;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.cynenix.gmsoftair.R;

/** Binding for item_custom_field_date: the custom-field row of a InputViewModel. */
public class DateFieldBinding extends CustomFieldRowBinding<InputViewModel> {
    @NonNull public final EditText dateField;

    public DateFieldBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
        this.dateField = root.findViewById(R.id.date_field);
        invalidateAll();
    }

    @Override
    protected void bind(@NonNull InputViewModel model, @NonNull CustomField field) {
        dateField.setText(field.getDefaultValue());
    }
}
