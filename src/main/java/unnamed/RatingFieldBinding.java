/*
 * A custom-field row binding for a RatingViewModel. It finds the RatingBar by id and marks itself
 * for a first binding. Its bind body is empty, so nothing from the model or the field reaches the
 * bar here.
 */
package unnamed;

import android.view.View;
import android.widget.RatingBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.cynenix.gmsoftair.R;

/** Binding for item_custom_field_voting: the custom-field row of a RatingViewModel. */
public class RatingFieldBinding extends CustomFieldRowBinding<RatingViewModel> {
    @NonNull public final RatingBar ratingBar;

    public RatingFieldBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
        // findViewById returns null when the layout lacks rating_bar, despite the @NonNull field.
        this.ratingBar = root.findViewById(R.id.rating_bar);
        invalidateAll();
    }

    @Override
    protected void bind(@NonNull RatingViewModel model, @NonNull CustomField field) {
    }
}
