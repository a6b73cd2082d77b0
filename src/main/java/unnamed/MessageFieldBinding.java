/*
 * Adds a message text view to the custom-field row binding and fills it from the field's message
 * in bind.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.cynenix.gmsoftair.R;

/** Binding for item_custom_field_message: the custom-field row of a MessageViewModel. */
public class MessageFieldBinding extends CustomFieldRowBinding<MessageViewModel> {
    @NonNull public final TextView messageView;

    public MessageFieldBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
        this.messageView = root.findViewById(R.id.message_view);
        // Requested after messageView is assigned, so the rebind it asks for finds the view set.
        invalidateAll();
    }

    @Override
    protected void bind(@NonNull MessageViewModel model, @NonNull CustomField field) {
        messageView.setText(field.getMessage());
    }
}
