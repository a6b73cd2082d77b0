/*
 * Handles the confirm and cancel events of the coupon input dialog opened from the cart's discount
 * options. On confirm it hides the keyboard and passes the typed text to the cart's view model
 * through CartFragment.getViewModel. It throws if the activity, the view model or the edit text is
 * null. Cancel does nothing.
 */
package unnamed;

import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class DiscountCodeListener implements DialogUtils.Listener {
    public final CartFragment cartFragment;
    public DiscountCodeListener(CartFragment cartFragment) {
        this.cartFragment = cartFragment;
    }
    @Override
    public void onConfirm(@Nullable EditText editText) {
        FragmentActivity activity = this.cartFragment.getActivity();
        Intrinsics.checkNotNull(activity);
        KeyboardUtils.hideKeyboard(activity);
        CartViewModel viewModel = CartFragment.getViewModel(cartFragment);
        Intrinsics.checkNotNull(viewModel);
        Intrinsics.checkNotNull(editText);
        viewModel.applyCoupon(editText.getText().toString());
    }
    @Override
    public void onCancel() {
    }
}
