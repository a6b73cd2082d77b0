/*
 * The file row of the custom fields, exposing its file view and image to the code that holds the
 * binding. bind writes nothing into either view for the field's value, so showing a picked file is
 * left to that code.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.cynenix.gmsoftair.R;

/** Binding for item_custom_field_file: the custom-field row of a CustomFieldViewModel. */
public class FileFieldBinding extends CustomFieldRowBinding<CustomFieldViewModel> {
    @NonNull public final View fileView;
    @NonNull public final ImageView fileImage;

    public FileFieldBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
        this.fileView = root.findViewById(R.id.file_view);
        this.fileImage = root.findViewById(R.id.file_image);
        // Marks the row for binding once both views are found.
        invalidateAll();
    }

    /**
     * Empty body: no property of the model or field reaches these views.
     */
    @Override
    protected void bind(@NonNull CustomFieldViewModel model, @NonNull CustomField field) {
    }
}
