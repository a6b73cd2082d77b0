/*
 * Holds the customer-service form's views, taken from the id-to-slot table, and ties them to a
 * CustomerServiceViewModel. setViewModel gives four views click listeners that call the given
 * model, then calls invalidateAll, which marks the binding dirty and schedules executeBindings.
 * That pass shows the category name and sets the order field's visibility. When the registered
 * category field changes, onFieldChange marks the binding dirty again and a further pass follows.
 * The dirty flag is the only shared state, and it is read and written under the binding's lock.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.cynenix.gmsoftair.R;

/**
 * Binding for activity_customer_service: the form's fields; the subject follows
 * CustomerServiceViewModel's categoryName, and the taps go to the view model.
 */
public class ActivityCustomerServiceBinding extends ViewDataBinding {
    /**
     * Maps layout view ids to slots in the array that mapBindings fills; the views take slots 1 to
     * 9, which the constructor casts in that order.
     */
    @Nullable private static final SparseIntArray sViewsWithIds;
    /**
     * Starts true so that a pass is due before the first bind. invalidateAll and onFieldChange set
     * it, and executeBindings clears it at the start of each pass.
     */
    private boolean dirty = true;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.email_input, 2);
        sViewsWithIds.put(R.id.order_input, 3);
        sViewsWithIds.put(R.id.attachment_name, 4);
        sViewsWithIds.put(R.id.terms_check, 5);
        sViewsWithIds.put(R.id.message_input, 6);
        sViewsWithIds.put(R.id.category_input, 7);
        sViewsWithIds.put(R.id.attachment_button, 8);
        sViewsWithIds.put(R.id.send_button, 9);
    }

    @NonNull public final Toolbar toolbar;
    @NonNull public final EditText emailInput;
    @NonNull public final TextView orderInput;
    @NonNull public final TextView attachmentNameText;
    @NonNull public final CheckBox termsCheckBox;
    @NonNull public final EditText messageInput;
    @NonNull private final TextView categoryInput;
    @NonNull private final View attachmentButton;
    @NonNull private final View sendButton;
    @Nullable private CustomerServiceViewModel viewModel;

    public ActivityCustomerServiceBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 is the slot count, one more than the highest slot in the table (9).
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
    }

    private ActivityCustomerServiceBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed field: the subject's name (0).
        super(bindingComponent, root, 1);
        this.toolbar = (Toolbar) bindings[1];
        this.emailInput = (EditText) bindings[2];
        this.orderInput = (TextView) bindings[3];
        this.attachmentNameText = (TextView) bindings[4];
        this.termsCheckBox = (CheckBox) bindings[5];
        this.messageInput = (EditText) bindings[6];
        this.categoryInput = (TextView) bindings[7];
        this.attachmentButton = (View) bindings[8];
        this.sendButton = (View) bindings[9];
        setRootTag(root);
        invalidateAll();
    }

    public void setViewModel(@Nullable CustomerServiceViewModel viewModel) {
        this.viewModel = viewModel;
        // Each listener captures the model passed here, so a later call replaces all four; a null
        // model removes them and taps do nothing.
        orderInput.setOnClickListener(viewModel == null ? null : v -> viewModel.onOrderClick());
        categoryInput.setOnClickListener(viewModel == null ? null : v -> viewModel.onTypeClick());
        attachmentButton.setOnClickListener(viewModel == null ? null : v -> viewModel.onAttachmentClick());
        sendButton.setOnClickListener(viewModel == null ? null : v -> viewModel.onSendClick());
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized (this) {
            // A change to the registered field marks the whole binding dirty, and returning true
            // lets the base class request a rebind.
            dirty = true;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Cleared before any value is read, so a change that arrives during the pass sets it
            // again and schedules another pass.
            dirty = false;
        }
        // With no view model the field is null, registration 0 is dropped and the category text is
        // cleared.
        ObservableField<String> category = viewModel != null ? viewModel.getCategoryName() : null;
        updateRegistration(0, category);
        categoryInput.setText(category != null ? category.get() : null);
        // getOrderVisible is read on each pass but never registered, so a change to it shows only
        // when a pass runs for another reason, such as setViewModel or a category change.
        orderInput.setVisibility(viewModel != null && viewModel.getOrderVisible() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirty = true;
        }
        // Schedules executeBindings rather than running it at once.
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
            // Throws ClassCastException if id 4 carries a value of another type.
            setViewModel((CustomerServiceViewModel) variable);
            return true;
        }
        return false;
    }
}
