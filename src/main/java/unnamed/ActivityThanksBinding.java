/*
 * Holds the thanks screen's views and fills its three text views from the ThanksViewModel's title,
 * message and reference. The constructor finds the views through the id table, wires the back
 * button and marks the binding dirty, so a first bind is scheduled. Nothing in the model is
 * observed. The texts change only when setViewModel or invalidateAll asks for a rebind, and
 * executeBindings then reads all three getters again.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.cynenix.gmsoftair.R;

/** Binding for activity_thanks: the outcome, message and reference of ThanksViewModel. */
public class ActivityThanksBinding extends ViewDataBinding {
    /**
     * Maps each view id to its slot in the array that mapBindings returns. The array has 6 slots
     * so that slots 1 to 5 exist, and no id is given slot 0.
     */
    @Nullable private static final SparseIntArray sViewsWithIds;
    /**
     * Starts true, so hasPendingBindings reports work before the first executeBindings has run.
     */
    private boolean dirty = true;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.thanks_title, 2);
        sViewsWithIds.put(R.id.thanks_message, 3);
        sViewsWithIds.put(R.id.thanks_reference, 4);
        sViewsWithIds.put(R.id.back_to_shop, 5);
    }

    @NonNull public final Toolbar toolbar;
    @NonNull private final TextView thanksTitle;
    @NonNull private final TextView thanksMessage;
    @NonNull private final TextView thanksReference;
    @Nullable private ThanksViewModel viewModel;

    public ActivityThanksBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    /**
     * The back button is not kept as a field. Its listener reads viewModel at tap time, so a model
     * set later is used, and a tap with no model does nothing.
     */
    private ActivityThanksBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.toolbar = (Toolbar) bindings[1];
        this.thanksTitle = (TextView) bindings[2];
        this.thanksMessage = (TextView) bindings[3];
        this.thanksReference = (TextView) bindings[4];
        ((Button) bindings[5]).setOnClickListener(v -> { if (viewModel != null) viewModel.handleBack(); });
        setRootTag(root);
        invalidateAll();
    }

    public void setViewModel(@Nullable ThanksViewModel viewModel) {
        this.viewModel = viewModel;
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirty = false;
        }
        // A null model blanks all three texts instead of leaving the old ones in place.
        thanksTitle.setText(viewModel != null ? viewModel.getTitle() : "");
        thanksMessage.setText(viewModel != null ? viewModel.getMessage() : "");
        thanksReference.setText(viewModel != null ? viewModel.getReference() : "");
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirty = true;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirty;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Variable id 4 is viewModel, as in the other bindings.
        if (variableId == 4) {
            // Any object under id 4 that is not a ThanksViewModel fails this cast with a
            // ClassCastException.
            setViewModel((ThanksViewModel) variable);
            return true;
        }
        return false;
    }
}
