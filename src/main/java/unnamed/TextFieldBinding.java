/*
 * Custom-field row whose edit text sends its whole text to the InputViewModel after every change
 * and starts from the field's default value.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.cynenix.gmsoftair.R;

/** Binding for item_custom_field_text: the custom-field row of a InputViewModel. */
public class TextFieldBinding extends CustomFieldRowBinding<InputViewModel> {
    @NonNull public final EditText textField;

    public TextFieldBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
        this.textField = root.findViewById(R.id.text_field);
        // Only afterTextChanged acts, and each time it sends the full text rather than the edited
        // range.
        textField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (viewModel != null) viewModel.onValueChanged(s.toString());
            }
        });
        invalidateAll();
    }

    @Override
    protected void bind(@NonNull InputViewModel model, @NonNull CustomField field) {
        // setText fires the watcher, so the default value also reaches the model if one is set at
        // this point. A null default shows an empty field.
        textField.setText(field.getDefaultValue());
    }
}
