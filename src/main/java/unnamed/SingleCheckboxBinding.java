/*
 * Holds the label and checkbox views of one option of a checkbox custom field, found by id in the
 * inflated root. It binds no variables and observes nothing, so callers set these views directly.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.cynenix.gmsoftair.R;

/** Binding for item_single_checkbox: one option of a checkbox custom field. */
public class SingleCheckboxBinding extends ViewDataBinding {
    @NonNull public final TextView labelView;
    @NonNull public final CheckBox checkBox;

    public SingleCheckboxBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero observable slots, so onFieldChange never has a slot to match.
        super(bindingComponent, root, 0);
        this.labelView = root.findViewById(R.id.label_view);
        this.checkBox = root.findViewById(R.id.check_box);
        // Tags the root with this binding so that it can be looked up from the view later.
        setRootTag(root);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns false for every id because the layout declares no variables.
        return false;
    }
}
