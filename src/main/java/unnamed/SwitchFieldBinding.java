/*
 * Custom-field row whose switch reports every checked change to its SwitchViewModel and starts
 * from the field's default value.
 */
package unnamed;

import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.cynenix.gmsoftair.R;

/** Binding for item_custom_field_switch: the custom-field row of a SwitchViewModel. */
public class SwitchFieldBinding extends CustomFieldRowBinding<SwitchViewModel> {
    @NonNull public final CompoundButton switchField;

    public SwitchFieldBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
        this.switchField = root.findViewById(R.id.switch_field);
        // The row's viewModel is read at event time; while it is null, changes are not reported.
        switchField.setOnCheckedChangeListener((button, checked) -> { if (viewModel != null) viewModel.onValueChanged(checked); });
        invalidateAll();
    }

    @Override
    protected void bind(@NonNull SwitchViewModel model, @NonNull CustomField field) {
        // Only "1", or "true" in any letter case, checks the switch. "TRUE" checks it, while "0",
        // "yes" or null leave it unchecked. A state change here also fires the listener above.
        switchField.setChecked("1".equals(field.getDefaultValue()) || "true".equalsIgnoreCase(field.getDefaultValue()));
    }
}
