/*
 * Maps the summary layout's thirteen id-tagged views into fields, sends the confirm button's
 * clicks to OrderSummaryViewModel, and fills four summary text views from its getters.
 * setViewModel and invalidateAll raise one dirty flag and request a rebind. executeBindings lowers
 * the flag and reads every getter again. No observable is registered and onFieldChange never
 * reacts, so a change inside the model appears only after setViewModel or invalidateAll is called
 * again.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.cynenix.gmsoftair.R;

/**
 * Binding for activity_order_summary: the lines, the carrier, pickup point, payment and total of
 * OrderSummaryViewModel, the custom fields, note and terms, and the confirm button.
 */
public class ActivityOrderSummaryBinding extends ViewDataBinding {
    @Nullable private static final SparseIntArray sViewsWithIds;
    /**
     * Starts true so the first pass runs. Because there is one flag, any change rewrites all four
     * summary views.
     */
    private boolean dirty = true;

    static {
        // Each slot number here must match the index the private constructor casts. For example,
        // confirm_button at 13 is cast to Button.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.progress_bar, 2);
        sViewsWithIds.put(R.id.scroll_view, 3);
        sViewsWithIds.put(R.id.recycler_view, 4);
        sViewsWithIds.put(R.id.summary_carrier, 5);
        sViewsWithIds.put(R.id.summary_pickup_point, 6);
        sViewsWithIds.put(R.id.summary_payment, 7);
        sViewsWithIds.put(R.id.summary_total, 8);
        sViewsWithIds.put(R.id.custom_fields_container, 9);
        sViewsWithIds.put(R.id.note_edit_text, 10);
        sViewsWithIds.put(R.id.terms_checkbox, 11);
        sViewsWithIds.put(R.id.bottom_layout, 12);
        sViewsWithIds.put(R.id.confirm_button, 13);
    }

    @NonNull public final Toolbar toolbar;
    @NonNull public final ProgressBar progressBar;
    @NonNull public final NestedScrollView scrollView;
    @NonNull public final RecyclerView recyclerView;
    /**
     * The four summary text views are private because, within this class, only executeBindings
     * writes them.
     */
    @NonNull private final TextView summaryCarrier;
    @NonNull private final TextView summaryPickupPoint;
    @NonNull private final TextView summaryPayment;
    @NonNull private final TextView summaryTotal;
    @NonNull public final RecyclerView customFieldsContainer;
    @NonNull public final EditText noteEditText;
    @NonNull public final CheckBox termsCheckbox;
    @NonNull public final LinearLayout bottomLayout;
    @Nullable private OrderSummaryViewModel viewModel;

    public ActivityOrderSummaryBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 slots cover indexes 0 to 13. No included layouts are passed.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, null, sViewsWithIds));
    }

    private ActivityOrderSummaryBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields means nothing observable is registered, so updates arrive only through
        // invalidateAll.
        super(bindingComponent, root, 0);
        this.toolbar = (Toolbar) bindings[1];
        this.progressBar = (ProgressBar) bindings[2];
        this.scrollView = (NestedScrollView) bindings[3];
        this.recyclerView = (RecyclerView) bindings[4];
        this.summaryCarrier = (TextView) bindings[5];
        this.summaryPickupPoint = (TextView) bindings[6];
        this.summaryPayment = (TextView) bindings[7];
        this.summaryTotal = (TextView) bindings[8];
        this.customFieldsContainer = (RecyclerView) bindings[9];
        this.noteEditText = (EditText) bindings[10];
        this.termsCheckbox = (CheckBox) bindings[11];
        this.bottomLayout = (LinearLayout) bindings[12];
        ((Button) bindings[13]).setOnClickListener(v -> { if (viewModel != null) viewModel.onConfirmClick(); });
        setRootTag(root);
        // Queues the first pass, which writes empty strings and hides the pickup point until a
        // view model is set.
        invalidateAll();
    }

    public void setViewModel(@Nullable OrderSummaryViewModel viewModel) {
        this.viewModel = viewModel;
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are registered, so no change is ever handled here.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // The flag is cleared before the model is read, so an invalidateAll during this pass
            // raises it again and queues another pass.
            dirty = false;
        }
        OrderSummaryViewModel model = viewModel;
        String pickupPoint = model != null ? model.getPickupPoint() : null;
        // Joins the name and shipping with a space: name "Courier" and shipping 5 give "Courier
        // 5". A null name blanks the line even when shipping is set.
        summaryCarrier.setText(model != null && model.getCarrierName() != null
                ? model.getCarrierName() + " " + model.getTotalShipping() : "");
        // The localized pickup_point label is followed by ": " and the point. Text and visibility
        // share the same null check, so a null pickup point leaves an empty view that is GONE.
        summaryPickupPoint.setText(pickupPoint != null ? getRoot().getContext().getString(R.string.pickup_point) + ": " + pickupPoint : "");
        summaryPickupPoint.setVisibility(pickupPoint != null ? View.VISIBLE : View.GONE);
        summaryPayment.setText(model != null && model.getPaymentName() != null ? model.getPaymentName() : "");
        // Without a model the total view is empty, rather than showing the label on its own.
        summaryTotal.setText(model != null ? getRoot().getContext().getString(R.string.cart_total) + " " + model.getTotal() : "");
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
            // The cast is unchecked: an object of another type throws ClassCastException, while
            // null clears the model.
            setViewModel((OrderSummaryViewModel) variable);
            return true;
        }
        return false;
    }
}
