/*
 * Wraps the login screen's views and forwards button taps to a LoginViewModel. The constructor
 * takes the views from the id-to-slot table and exposes the two inputs and the Google and Facebook
 * buttons as fields. The four other buttons get listeners that read the viewModel field at tap
 * time. No view is bound from the model, so the rebind methods do nothing and setViewModel needs
 * no pass, yet a model set after construction still receives taps.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.cynenix.gmsoftair.R;
import com.facebook.login.widget.LoginButton;

/**
 * Binding for activity_login: e-mail and password, the login, reset, sign-up and guest buttons, Google's button and Facebook's. The buttons call the view model.
 */
public class ActivityLoginBinding extends ViewDataBinding {
    /**
     * Maps the layout's view ids to slots 1 to 9 of the ten-slot array that mapBindings fills.
     */
    @Nullable private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.email_input, 2);
        sViewsWithIds.put(R.id.password_input, 3);
        sViewsWithIds.put(R.id.login_button, 4);
        sViewsWithIds.put(R.id.forget_password_button, 5);
        sViewsWithIds.put(R.id.sign_up_button, 6);
        sViewsWithIds.put(R.id.guest_checkout_button, 7);
        sViewsWithIds.put(R.id.google_login_button, 8);
        sViewsWithIds.put(R.id.facebook_login_button, 9);
    }

    @NonNull public final Toolbar toolbar;
    @NonNull public final EditText emailInput;
    @NonNull public final EditText passwordInput;
    @NonNull public final Button googleLoginButton;
    @NonNull public final LoginButton facebookLoginButton;
    @Nullable private LoginViewModel viewModel;

    public ActivityLoginBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
    }

    private ActivityLoginBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 is the tagged root.
        super(bindingComponent, root, 0);
        this.toolbar = (Toolbar) bindings[1];
        this.emailInput = (EditText) bindings[2];
        this.passwordInput = (EditText) bindings[3];
        ((Button) bindings[4]).setOnClickListener(v -> { if (viewModel != null) viewModel.onLoginClick(); });
        ((Button) bindings[5]).setOnClickListener(v -> { if (viewModel != null) viewModel.onForgetPasswordClick(); });
        ((Button) bindings[6]).setOnClickListener(v -> { if (viewModel != null) viewModel.onSignUpClick(); });
        ((Button) bindings[7]).setOnClickListener(v -> { if (viewModel != null) viewModel.onGuestCheckoutClick(); });
        // The four buttons above have no fields and are reached only through their listeners.
        this.googleLoginButton = (Button) bindings[8];
        // The cast requires the Facebook SDK's LoginButton at this id.
        this.facebookLoginButton = (LoginButton) bindings[9];
        setRootTag(root);
        invalidateAll();
    }

    public void setViewModel(@Nullable LoginViewModel viewModel) {
        // No rebind follows because nothing is bound from the model. The listeners read this field
        // on each tap, so null turns taps into no-ops.
        this.viewModel = viewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No field is ever registered, so no change can arrive here.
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
        // Always false, since nothing is ever marked dirty.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Variable id 4 is viewModel, as in the other bindings.
        if (variableId == 4) {
            // Throws ClassCastException if id 4 carries a value of another type.
            setViewModel((LoginViewModel) variable);
            return true;
        }
        return false;
    }
}
