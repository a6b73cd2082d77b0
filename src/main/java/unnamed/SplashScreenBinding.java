/*
 * Binds the splash layout to an AgeVerificationViewModel. The constructor finds seven views
 * through the id table, wires the accept and refuse buttons, and requests a first bind. Each bind
 * registers the model's screen flag, warning flag and minimum age as observed fields 0 to 2. It
 * then sets the visibility of the age-gate layout and of the warning, and the message text, from
 * those three values. A change in any observed field, a new model or invalidateAll sets the shared
 * dirty flag, which leads to another full pass of executeBindings.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;

import com.cynenix.gmsoftair.R;

/**
 * Binding for activity_splash_screen: the logo and the age gate, which follows the three
 * observables of AgeVerificationViewModel.
 */
public class SplashScreenBinding extends ViewDataBinding {
    /**
     * Maps each view id of the layout to its slot in the array that mapBindings fills; the
     * constructor reads slots 0 to 6 by these numbers.
     */
    @Nullable private static final SparseIntArray sViewsWithIds;
    private boolean dirty = true;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.container, 0);
        sViewsWithIds.put(R.id.logo, 1);
        sViewsWithIds.put(R.id.age_verification_layout, 2);
        sViewsWithIds.put(R.id.age_verification_message, 3);
        sViewsWithIds.put(R.id.age_verification_warning, 4);
        sViewsWithIds.put(R.id.age_verification_accept, 5);
        sViewsWithIds.put(R.id.age_verification_refuse, 6);
    }

    @NonNull public final FrameLayout container;
    @NonNull public final ImageView logo;
    @NonNull private final LinearLayout ageVerificationLayout;
    @NonNull private final TextView ageVerificationMessage;
    @NonNull private final TextView ageVerificationWarning;
    /**
     * The click listeners read this at click time, so a new model needs no new listeners; while it
     * is null both buttons do nothing.
     */
    @Nullable private AgeVerificationViewModel viewModel;

    public SplashScreenBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots, one for each id in sViewsWithIds; the null means the layout declares no
        // included layouts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }

    private SplashScreenBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three observed fields: the screen flag (0), the warning flag (1) and the minimum age (2).
        super(bindingComponent, root, 3);
        this.container = (FrameLayout) bindings[0];
        this.logo = (ImageView) bindings[1];
        this.ageVerificationLayout = (LinearLayout) bindings[2];
        this.ageVerificationMessage = (TextView) bindings[3];
        this.ageVerificationWarning = (TextView) bindings[4];
        ((Button) bindings[5]).setOnClickListener(v -> { if (viewModel != null) viewModel.onAcceptClicked(); });
        ((Button) bindings[6]).setOnClickListener(v -> { if (viewModel != null) viewModel.onRefuseClicked(); });
        setRootTag(root);
        invalidateAll();
    }

    public void setViewModel(@Nullable AgeVerificationViewModel viewModel) {
        this.viewModel = viewModel;
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Any change of any of the three observables marks the binding dirty. Returning true makes
        // ViewDataBinding schedule a rebind, and that rebind runs every setter in executeBindings,
        // not only the one for the changed field.
        synchronized (this) {
            dirty = true;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // The flag is cleared before the model is read, so a change that lands while binding
            // sets it again and is not lost.
            dirty = false;
        }
        AgeVerificationViewModel model = this.viewModel;
        ObservableBoolean screen = model != null ? model.getShowAgeVerificationScreen() : null;
        ObservableBoolean warning = model != null ? model.getShowAgeVerificationWarning() : null;
        ObservableInt minimumAge = model != null ? model.getMinimumAge() : null;
        // Registering again on every pass moves the listeners to the current model's observables.
        // A null argument drops the old registration, so a detached model no longer triggers
        // rebinds.
        updateRegistration(0, screen);
        updateRegistration(1, warning);
        updateRegistration(2, minimumAge);
        // Without a model, the age-gate layout and its warning are both GONE and the message is
        // formatted with 0. With a minimum age of 18, the message string gets 18 as its format
        // argument.
        ageVerificationLayout.setVisibility(screen != null && screen.get() ? View.VISIBLE : View.GONE);
        ageVerificationWarning.setVisibility(warning != null && warning.get() ? View.VISIBLE : View.GONE);
        ageVerificationMessage.setText(getRoot().getContext().getString(R.string.age_verification_message,
                minimumAge != null ? minimumAge.get() : 0));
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
            setViewModel((AgeVerificationViewModel) variable);
            return true;
        }
        // Any other id returns false, which tells the caller that this layout has no such
        // variable.
        return false;
    }
}
