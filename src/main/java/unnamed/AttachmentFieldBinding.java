/*
 * Binds the attachment row of a custom field: the constructor finds the attach_view image in the
 * inflated root, and bind changes nothing for any model and field.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.cynenix.gmsoftair.R;

/** Binding for item_custom_field_attachment: the custom-field row of a CustomFieldViewModel. */
public class AttachmentFieldBinding extends CustomFieldRowBinding<CustomFieldViewModel> {
    @NonNull public final ImageView attachView;

    public AttachmentFieldBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
        this.attachView = root.findViewById(R.id.attach_view);
        // Every binding is marked dirty only after attachView is set, so the next binding pass
        // finds the view.
        invalidateAll();
    }

    @Override
    protected void bind(@NonNull CustomFieldViewModel model, @NonNull CustomField field) {
    }
}
