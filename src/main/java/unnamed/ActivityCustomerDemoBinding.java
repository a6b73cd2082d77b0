/*
 * Binds the customer-demo layout to a QrDemoViewModel. The constructor maps six views; the two
 * buttons call the model current at tap time and ignore taps while none is set. executeBindings
 * reads the model's four ObservableFields and registers each under local ids 0 to 3. It then draws
 * the state through BindingUtils and sets the three texts. A change to any registered field
 * reaches onFieldChange, which marks the binding dirty and asks for another rebind. setViewModel
 * and invalidateAll also lead to a rerun.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.cynenix.gmsoftair.R;

/**
 * Binding for activity_customer_demo: the scan state's image, title and subtitle, the scanned
 * address, and the scan and confirm buttons of QrDemoViewModel.
 */
public class ActivityCustomerDemoBinding extends ViewDataBinding {
    @Nullable private static final SparseIntArray sViewsWithIds;
    private boolean dirty = true;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.customer_demo_image, 1);
        sViewsWithIds.put(R.id.customer_demo_title, 2);
        sViewsWithIds.put(R.id.customer_demo_subtitle, 3);
        sViewsWithIds.put(R.id.customer_demo_api_url, 4);
        sViewsWithIds.put(R.id.customer_demo_scan, 5);
        sViewsWithIds.put(R.id.customer_demo_confirm, 6);
    }

    @NonNull private final ImageView image;
    @NonNull private final TextView title;
    @NonNull private final TextView subtitle;
    @NonNull private final TextView apiUrl;
    @Nullable private QrDemoViewModel viewModel;

    public ActivityCustomerDemoBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots hold views 1 to 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }

    private ActivityCustomerDemoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Four observed fields: the state (0), the title (1), the subtitle (2) and the address (3).
        super(bindingComponent, root, 4);
        this.image = (ImageView) bindings[1];
        this.title = (TextView) bindings[2];
        this.subtitle = (TextView) bindings[3];
        this.apiUrl = (TextView) bindings[4];
        ((View) bindings[5]).setOnClickListener(v -> { if (viewModel != null) viewModel.onQrButton(); });
        ((View) bindings[6]).setOnClickListener(v -> { if (viewModel != null) viewModel.onConfirm(); });
        setRootTag(root);
        invalidateAll();
    }

    public void setViewModel(@Nullable QrDemoViewModel viewModel) {
        this.viewModel = viewModel;
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized (this) {
            // A change to any of the four fields marks the binding dirty; returning true asks for
            // a rebind.
            dirty = true;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing the flag before reading means a change during the reads marks it dirty
            // again.
            dirty = false;
        }
        // With no model all four are null, and every view is given null.
        ObservableField<QrState> topic = viewModel != null ? viewModel.getTopic() : null;
        ObservableField<String> titleText = viewModel != null ? viewModel.getTitle() : null;
        ObservableField<String> subtitleText = viewModel != null ? viewModel.getSubtitle() : null;
        ObservableField<String> url = viewModel != null ? viewModel.getApiUrl() : null;
        // Re-registering each id moves the listener to the current model's field, so a replaced
        // model's changes no longer rebind.
        updateRegistration(0, topic);
        updateRegistration(1, titleText);
        updateRegistration(2, subtitleText);
        updateRegistration(3, url);
        // A null state is passed on as null to the drawable helper.
        BindingUtils.setCustomerDemoDrawable(image, topic != null ? topic.get() : null);
        title.setText(titleText != null ? titleText.get() : null);
        subtitle.setText(subtitleText != null ? subtitleText.get() : null);
        apiUrl.setText(url != null ? url.get() : null);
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
            setViewModel((QrDemoViewModel) variable);
            return true;
        }
        // Any other variable id is reported as not handled.
        return false;
    }
}
