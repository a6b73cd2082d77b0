/*
 * Shows the shopping cart as a list and reacts to the CartViewModel callbacks it implements.
 * onCreateView inflates the binding, builds the adapter and the view model, and wires them
 * together. Each cart the view model delivers to onCartRefreshed is rebuilt into rows by
 * refreshAdapter. The discount menu action opens a choice dialog, and the pick leads to a coupon
 * input, the rewards screen or the voucher screen. The fields binding, adapter and viewModel are
 * all set in onCreateView, so calls that arrive earlier either do nothing or throw.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.JsonObject;
import com.cynenix.gmsoftair.R;
import com.cynenix.mrshop.base.view.BaseActivity;

import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import retrofit2.Call;

import com.hwangjr.rxbus.Bus;
import com.hwangjr.rxbus.RxBus;
import io.realm.RealmList;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class CartFragment extends ActivityHolder implements CartViewModel.Listener {

    @NotNull
    public static final String VOUCHER_KEY = "voucherKey";
    /**
     * onDiscountOptionSelected starts the voucher screen with it, and onActivityResult checks it.
     */
    private static final int VOUCHER_REQUEST_CODE = 1234;
    @NotNull
    public static final Companion Companion = new Companion(null);
    /**
     * Created in onCreateView and filled by refreshAdapter. While it is null, refreshAdapter adds
     * no rows.
     */
    @Nullable
    private CartAdapter adapter;
    /**
     * Set in onCreateView. Every read checks it and throws UninitializedPropertyAccessException
     * while it is still null.
     */
    private FragmentCartBinding binding;
    @Nullable
    private ProgressDialog dialog;
    /**
     * Holds the most recent quantity update call. updateQuantity cancels it before starting the
     * next one, so an older request is dropped when a newer one starts.
     */
    @Nullable
    private Call<JsonObject> quantityResponse;
    /**
     * Created in onCreateView. Most callers skip their call while it is null, but onCartRefreshed
     * and DiscountCodeListener require it and throw.
     */
    @Nullable
    private CartViewModel viewModel;
    /**
     * Delivers each result to onGuestCheckoutResult.
     */
    @NotNull
    private ActivityResultLauncher<Intent> guestCheckoutResultLauncher;

    /**
     * The launcher is registered in the constructor because the Activity Result API needs
     * registration before the fragment is created. The lambda passes this fragment to the static
     * handler.
     */
    public CartFragment() {
        ActivityResultLauncher<Intent> registerForActivityResult = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> onGuestCheckoutResult(this, result));
        Intrinsics.checkNotNullExpressionValue(registerForActivityResult, "registerForActivityResult(...)");
        this.guestCheckoutResultLauncher = registerForActivityResult;
    }

    /**
     * Static access to the private view model, used by DiscountCodeListener. It returns null
     * before onCreateView.
     */
    public static final CartViewModel getViewModel(CartFragment cartFragment) {
        return cartFragment.viewModel;
    }

    /**
     * On success the cart is refreshed and then reloaded. Either call is
     * skipped while viewModel is still null.
     */
    public static final void onGuestCheckoutResult(CartFragment fragment, ActivityResult result) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        if (result.getResultCode() == Activity.RESULT_OK) {
            CartViewModel cartViewModel = fragment.viewModel;
            if (cartViewModel != null) {
                cartViewModel.refresh();
            }
            // Reads the field again instead of reusing the local, so reload runs only if viewModel
            // is set.
            cartViewModel = fragment.viewModel;
            if (cartViewModel != null) {
                cartViewModel.reload();
            }
        }
    }

    /**
     * These dialog button handlers only close their dialog. The item-list one also throws on a
     * null dialog.
     */
    public static final void dismissErrorDialog(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }

    private static final void dismissItemListDialog(DialogInterface dialogInterface, int i) {
        Intrinsics.checkNotNullParameter(dialogInterface, "dialog");
        dialogInterface.dismiss();
    }

    public static final void dismissMessageDialog(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }

    /**
     * Handles a pick from the list built by showDiscountDialog by comparing the picked text with
     * the same string resources, so labels and order must stay in step with that method. Example:
     * with rewards shown the list is [choose new, choose list, reward], and which = 1 matches
     * neither test, so it opens the voucher screen. Throws if the base activity or its navigator
     * is null.
     */
    public static final void onDiscountOptionSelected(List list, CartFragment fragment, DialogInterface dialog, int which) {
        Intrinsics.checkNotNullParameter(list, "$itemsList");
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        dialog.dismiss();
        String str = (String) list.get(which);
        Context context = fragment.getBaseActivity();
        Intrinsics.checkNotNull(context);
        if (Intrinsics.areEqual(str, context.getString(R.string.discount_code_choose_new))) {
            BaseActivity baseActivity = fragment.getBaseActivity();
            Intrinsics.checkNotNull(baseActivity);
            // Opens a text input dialog. DiscountCodeListener applies the typed code when it is
            // confirmed.
            DialogUtils.showInputDialog(baseActivity, fragment.requireActivity().getString(R.string.add_coupon), null, fragment.requireActivity().getString(R.string.add_coupon_message), null, InputType.TYPE_CLASS_TEXT, fragment.requireActivity().getString(R.string.confirm), fragment.requireActivity().getString(android.R.string.cancel), new DiscountCodeListener(fragment));
            return;
        }
        context = fragment.getBaseActivity();
        Intrinsics.checkNotNull(context);
        if (Intrinsics.areEqual(str, context.getString(R.string.discount_code_reward))) {
            BaseActivity baseActivity = fragment.getBaseActivity();
            Intrinsics.checkNotNull(baseActivity);
            AppNavigator navigator = baseActivity.getNavigator();
            Intrinsics.checkNotNull(navigator);
            navigator.openRewards();
            return;
        }
        // Any other entry, which here is the choose-list one, opens the voucher screen.
        BaseActivity baseActivity = fragment.getBaseActivity();
        Intrinsics.checkNotNull(baseActivity);
        AppNavigator navigator = baseActivity.getNavigator();
        Intrinsics.checkNotNull(navigator);
        // Started with the request code that onActivityResult checks for.
        navigator.openVoucher(VOUCHER_REQUEST_CODE);
    }

    public static final void dismissErrorsDialog(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }

    /**
     * Forwards the code unchanged, null included, to the view model. Does nothing before
     * onCreateView.
     */
    public final void applyDiscountCode(@Nullable String str) {
        CartViewModel cartViewModel = this.viewModel;
        if (cartViewModel != null) {
            cartViewModel.applyDiscountCode(str);
        }
    }

    /**
     * Example: ["A", "B"] gives "- A\n- B\n", with a trailing newline. An empty list gives an
     * empty string.
     */
    public final String formatBulletList(List<String> list) {
        StringBuilder sb = new StringBuilder();
        for (String str : list) {
            sb.append("- ").append(str).append("\n");
        }
        return sb.toString();
    }

    /**
     * Shows the products in a list dialog with an empty title and only a cancel button. A null
     * list shows nothing.
     */
    public final void showConfirmDialog(final @Nullable RealmList<CustomProductInfo> itemList) {
        if (itemList != null) {
            FragmentActivity requireActivity = requireActivity();
            Intrinsics.checkNotNullExpressionValue(requireActivity, "requireActivity(...)");
            DialogUtils.showItemList(requireActivity, "", itemList, requireActivity().getString(android.R.string.cancel),
                    (dialogInterface, i) -> dismissItemListDialog(dialogInterface, i));
        }
    }

    /**
     * Rebuilds the rows in a fixed order: cart items first, then cart rules, then one summary row
     * only if there is at least one item. Example: 2 items and 1 rule give 4 rows, while 0 items
     * and 1 rule give 1 row and no summary. A null cart only clears the list.
     */
    public final void refreshAdapter(Cart cart) {
        CartAdapter cartAdapter = this.adapter;
        if (cartAdapter != null) {
            cartAdapter.clearItems();
        }
        if (cart != null) {
            for (CartItem item : cart.getItems()) {
                if (cartAdapter != null) {
                    Intrinsics.checkNotNull(item);
                    cartAdapter.addItem(item);
                }
            }
            for (CartRule rule : cart.getRules()) {
                if (cartAdapter != null) {
                    Intrinsics.checkNotNull(rule);
                    cartAdapter.addItem(rule);
                }
            }
            if (cart.getItems().size() > 0) {
                if (cartAdapter != null) {
                    cartAdapter.addItem(CartSummaryItem.Companion.fromCart(cart));
                }
            }
        }
    }

    /**
     * Cancels the previous quantity request, then stores the new call so the next update can
     * cancel it. Before onCreateView the stored call becomes null. If the view model exists, a
     * null cartItem throws.
     */
    public final void updateQuantity(final @Nullable CartItem cartItem, double quantity) {
        final Call<JsonObject> apiCall = this.quantityResponse;
        if (apiCall != null) {
            Intrinsics.checkNotNull(apiCall);
            apiCall.cancel();
        }
        CartViewModel cartViewModel = this.viewModel;
        Call<JsonObject> updateQuantity;
        if (cartViewModel != null) {
            Intrinsics.checkNotNull(cartItem);
            updateQuantity = cartViewModel.updateQuantity(cartItem, quantity);
        } else {
            updateQuantity = null;
        }
        this.quantityResponse = updateQuantity;
    }

    /**
     * Builds the option labels. An entry is null when no base activity is available.
     */
    public void showDiscountDialog() {
        String[] strArr = new String[2];
        Context baseActivity2 = getBaseActivity();
        String str = null;
        strArr[0] = baseActivity2 != null ? baseActivity2.getString(R.string.discount_code_choose_new) : null;
        Context baseActivity3 = getBaseActivity();
        strArr[1] = baseActivity3 != null ? baseActivity3.getString(R.string.discount_code_choose_list) : null;
        AppConfig appConfig = ConfigHelper.getAppConfig(getContext());
        boolean loggedIn = ActivityUtils.isLoggedIn(getContext());
        // the rewards option is offered only when enabled in the config and the check passes
        if (appConfig != null && appConfig.isRewardsEnabled() && loggedIn) {
            String[] strArr2 = new String[1];
            Context baseActivity5 = getBaseActivity();
            strArr2[0] = baseActivity5 != null ? baseActivity5.getString(R.string.discount_code_reward) : null;
            // Appends the reward entry as a third option.
            strArr = (String[]) ArraysKt.plus(strArr, strArr2);
        }
        // The callback reads this copy while the dialog shows strArr. Both keep the same order, so
        // the tapped index maps to the same label.
        List list = CollectionsKt.listOf(Arrays.copyOf(strArr, strArr.length));
        BaseActivity baseActivity = getBaseActivity();
        Context baseActivity4 = getBaseActivity();
        // The title falls back to null when no base activity is available.
        String title = baseActivity4 != null ? baseActivity4.getString(R.string.add_coupon) : str;
        DialogUtils.createListDialog(baseActivity, title, strArr, (dialogInterface, i) -> onDiscountOptionSelected(list, this, dialogInterface, i)).show();
    }

    /**
     * Shows all errors in one alert, formatted by formatBulletList.
     */
    public final void showErrors(List<String> errors) {
        DialogUtils.createAlertDialog(getActivity(), getString(R.string.attention), formatBulletList(errors), getString(android.R.string.ok),
                (dialogInterface, i) -> dismissErrorsDialog(dialogInterface, i)).show();
    }

    @Override
    public void showErrorDialog(final @Nullable String str) {
        // Skips the dialog when the fragment has no activity, because requireActivity would throw
        // then.
        if (getActivity() != null) {
            new AlertDialog.Builder(requireActivity()).setTitle(getString(R.string.attention)).setMessage(str)
                    .setPositiveButton(getString(android.R.string.ok), (dialogInterface, i) -> dismissErrorDialog(dialogInterface, i)).show();
        }
    }

    @Override
    public void showMessageDialog(final @Nullable String str) {
        DialogUtils.createAlertDialog(getActivity(), getString(R.string.attention), str, getString(android.R.string.ok),
                (dialogInterface, i) -> dismissMessageDialog(dialogInterface, i))
                .show();
    }

    /**
     * Throws if called before onCreateView sets binding, or if str is null. The snackbar shows
     * long.
     */
    @Override
    public void showInfoSnackbar(final @Nullable String str) {
        FragmentCartBinding fragmentCartBinding = this.binding;
        if (fragmentCartBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            fragmentCartBinding = null;
        }
        View root = fragmentCartBinding.getRoot();
        Intrinsics.checkNotNull(str);
        Snackbar.make(root, str, Snackbar.LENGTH_LONG).show();
    }

    /**
     * Passes the loaded cart only to the screen tracker. A null cart throws when a tracker exists.
     */
    @Override
    public void onCartUpdated(final @Nullable Cart cart) {
        ScreenTracker it = getScreenTracker();
        if (it != null) {
            Intrinsics.checkNotNull(cart);
            it.onCartLoaded(cart);
        }
    }

    /**
     * Works like showInfoSnackbar: it throws when binding is unset or str is null, and shows a
     * long snackbar.
     */
    @Override
    public void showErrorSnackbar(final @Nullable String str) {
        FragmentCartBinding fragmentCartBinding = this.binding;
        if (fragmentCartBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            fragmentCartBinding = null;
        }
        View root = fragmentCartBinding.getRoot();
        Intrinsics.checkNotNull(str);
        Snackbar.make(root, str, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void onCartRefreshed(final @Nullable Cart cart) {
        // A null cart is ignored entirely.
        if (cart != null) {
            ScreenTracker screenTracker = getScreenTracker();
            if (screenTracker != null) {
                screenTracker.trackCart(cart);
            }

            AnalyticsTracker analyticsTracker = getAnalyticsTracker();
            if (analyticsTracker != null) {
                analyticsTracker.trackCartUpdate(cart);
            }

            // The tracking calls above run even when the fragment is detached. The UI update below
            // runs only while it is added.
            if (!isAdded()) {
                return;
            }

            // The rows are rebuilt first, because the empty flag and the bus event below are taken
            // from the adapter's row count.
            refreshAdapter(cart);
            CartViewModel cartViewModel = this.viewModel;
            // Throws if the view model or adapter is null, or if the cart has no id.
            Intrinsics.checkNotNull(cartViewModel);
            CartAdapter cartAdapter = this.adapter;
            Intrinsics.checkNotNull(cartAdapter);
            cartViewModel.setCartEmpty(cartAdapter.getItemCount() == 0);

            String cartId = cart.getCartId();
            Intrinsics.checkNotNull(cartId);
            cartViewModel.setCartId(cartId);

            // A coupon on the cart clears the empty state even when there are no rows.
            if (cart.getCoupon() != null) {
                cartViewModel.getEmptyState().set(false);
            }

            if (cart.getErrors().size() > 0) {
                showErrors(cart.getErrors());
            }

            // Posts count > 0 under the CART_EMPTY tag, so the value is true when the adapter has
            // at least one row, rule and summary rows included.
            Bus eventPublisher = RxBus.get();
            int count = cartAdapter.getItemCount();
            eventPublisher.post("CART_EMPTY", count > 0);

            FragmentActivity fragmentActivity = getActivity();
            Intrinsics.checkNotNull(fragmentActivity);
            // Closes the soft keyboard after each refresh. Throws if the fragment has no activity.
            KeyboardUtils.hideKeyboard(fragmentActivity);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For the voucher request this only logs.
        if (resultCode == Activity.RESULT_OK && requestCode == VOUCHER_REQUEST_CODE) {
            Log.d("CartFragment", "voucher applied");
        }
        // A result code of 1, the value of Activity.RESULT_FIRST_USER, refreshes the cart for any
        // request code.
        if (resultCode == 1) {
            CartViewModel cartViewModel = this.viewModel;
            if (cartViewModel != null) {
                cartViewModel.refresh();
            }
        }
    }

    /**
     * The order matters here. The binding must exist before its recycler view is set up, and the
     * adapter before it is attached. The view model must exist before it is bound to the layout.
     * setHasOptionsMenu lets onCreateOptionsMenu run.
     */
    @Override
    @NotNull
    public View onCreateView(@NotNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        this.binding = DataBindingUtil.inflate(layoutInflater, R.layout.fragment_cart, viewGroup, false);
        ScreenTracker it = getScreenTracker();
        if (it != null) {
            it.trackScreen(getBaseActivity(), "cart");
        }
        AnalyticsTracker analyticsTracker = getAnalyticsTracker();
        if (analyticsTracker != null) {
            analyticsTracker.trackScreen("cart");
        }
        BaseActivity baseActivity = getBaseActivity();
        Intrinsics.checkNotNull(baseActivity);
        this.adapter = new CartAdapter(this, baseActivity);
        FragmentActivity activity = getActivity();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        FragmentCartBinding fragmentCartBinding = this.binding;
        FragmentCartBinding fragmentCartBinding2 = null;
        if (fragmentCartBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            fragmentCartBinding = null;
        }
        fragmentCartBinding.recyclerView.setHasFixedSize(true);
        FragmentCartBinding fragmentCartBinding3 = this.binding;
        if (fragmentCartBinding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            fragmentCartBinding3 = null;
        }
        fragmentCartBinding3.recyclerView.setLayoutManager(linearLayoutManager);
        FragmentCartBinding fragmentCartBinding4 = this.binding;
        if (fragmentCartBinding4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            fragmentCartBinding4 = null;
        }
        fragmentCartBinding4.recyclerView.setAdapter(this.adapter);
        // The view model takes this fragment as its listener, so its callbacks arrive in the
        // overridden methods of this class.
        this.viewModel = new CartViewModel(getBaseActivity(), this);
        FragmentCartBinding fragmentCartBinding5 = this.binding;
        if (fragmentCartBinding5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            fragmentCartBinding5 = null;
        }
        fragmentCartBinding5.setViewModel(this.viewModel);
        setHasOptionsMenu(true);
        FragmentCartBinding fragmentCartBinding6 = this.binding;
        if (fragmentCartBinding6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        } else {
            fragmentCartBinding2 = fragmentCartBinding6;
        }
        View root = fragmentCartBinding2.getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
        return root;
    }

    /**
     * Handles only the discount action. Other items go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(@NotNull MenuItem menuItem) {
        Intrinsics.checkNotNullParameter(menuItem, "item");
        if (menuItem.getItemId() != R.id.action_discount) {
            return super.onOptionsItemSelected(menuItem);
        }
        showDiscountDialog();
        return true;
    }

    /**
     * Refreshes the cart every time the fragment resumes, including right after it is created.
     */
    @Override
    public void onResume() {
        super.onResume();
        CartViewModel cartViewModel = this.viewModel;
        if (cartViewModel != null) {
            cartViewModel.refresh();
        }
    }

    /** The cart's discount action, which onOptionsItemSelected handles. */
    @Override
    public void onCreateOptionsMenu(@NotNull Menu menu, @NotNull MenuInflater inflater) {
        inflater.inflate(R.menu.menu_cart, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Has no members. The marker constructor only delegates to the no-argument one.
     */
    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public Companion() {
        }
    }
}
