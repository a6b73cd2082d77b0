/*
 * Displays a shopping cart as a RecyclerView list that mixes three kinds of entry: product lines
 * (CartItem), discount lines (CartRule) and a totals block (CartTotalInfo). getItemViewType maps
 * each entry's class to a view type code, onCreateViewHolder inflates the matching layout, and
 * CartViewHolder binds the matching data-binding class. Each bind builds a fresh view model with
 * this adapter as its listener, so row actions come back through the Listener methods. Most of
 * those methods forward to the owning CartFragment, after a confirmation dialog for deletion and
 * coupon removal. The entry list is owned here and changed only through addItem and clearItems.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableDouble;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.cynenix.gmsoftair.R;
import com.cynenix.mrshop.base.view.BaseActivity;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import io.realm.RealmList;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Adapter for cart items.
 */
public final class CartAdapter extends RecyclerView.Adapter<CartAdapter.CartViewHolder> implements CartItemViewModel.Listener {

    /**
     * View type codes shared by getItemViewType, onCreateViewHolder and the CartViewHolder
     * constructor, which must agree on them so the inflated layout matches the binding class.
     */
    private static final int TYPE_PRODUCT = 1;
    private static final int TYPE_DISCOUNT = 2;
    private static final int TYPE_TOTAL_INFO = 3;

    public static final @NotNull Companion Companion = new Companion(null);

    private final @NotNull CartFragment fragment;
    private final @NotNull BaseActivity context;
    /**
     * Entries in display order, so an index here is the adapter position; each is expected to be a
     * CartItem, CartRule or CartTotalInfo.
     */
    private final @NotNull ArrayList<Object> items = new ArrayList<>();

    /**
     * @param fragment Cart fragment.
     * @param context  Activity context
     */
    public CartAdapter(@NotNull CartFragment fragment, @NotNull BaseActivity context) {
        this.fragment = fragment;
        this.context = context;
    }

    /**
     * Add item to the cart.
     *
     * @param item Cart item
     */
    public void addItem(@NotNull Object item) {
        this.items.add(item);
        // The new entry sits at the last index, so with 3 entries already present the insert is
        // reported at position 3.
        this.notifyItemInserted(this.items.size() - 1);
    }

    /**
     * Clears the list of cart items.
     */
    public void clearItems() {
        this.items.clear();
        // Every position is removed at once, so a full data-set change is reported rather than
        // per-item removals.
        this.notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NotNull final CartViewHolder viewHolder, int position) {
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
        Object o = this.items.get(position);
        Intrinsics.checkNotNullExpressionValue(o, "get(...)");
        final Object item = o;
        if (item instanceof CartItem) {
            CartBinding cartBinding = viewHolder.getCartBinding();
            Intrinsics.checkNotNull(cartBinding);
            // A new view model is created on every bind, so a recycled row never keeps the
            // previous entry's state.
            cartBinding.setViewModel(new CartItemViewModel(this.context, (CartItem) item, null, this));
            ViewDataBinding dataBinding = viewHolder.getCartBinding();
            Intrinsics.checkNotNull(dataBinding);
            // Applies the new values immediately instead of on the next frame, so a recycled row
            // does not briefly show the old product.
            dataBinding.executePendingBindings();
            CartBinding bindingForEditor = viewHolder.getCartBinding();
            if (bindingForEditor != null) {
                TextView quantityEditor = bindingForEditor.quantityEditor;
                if (quantityEditor != null) {
                    // The listener is replaced on each bind, so the lambda captures the entry now
                    // at this position rather than one the holder showed before recycling.
                    quantityEditor.setOnEditorActionListener((textView, actionId, keyEvent) -> {
                        // 6 is the IME action code for Done; any other action returns false and is
                        // left to the default handling.
                        if (actionId != 6) {
                            return false;
                        }
                        CharSequence enteredText = textView.getText().toString();
                        String numericQuantity;
                        // Empty input counts as quantity 0; otherwise the text is trimmed and
                        // inner spaces are removed below, so " 1 2 " parses as 12, while
                        // non-numeric text such as "abc" makes parseDouble throw
                        // NumberFormatException.
                        if (enteredText == null || enteredText.length() == 0) {
                            numericQuantity = "0";
                        } else {
                            numericQuantity = StringsKt.trim(textView.getText().toString()).toString();
                        }
                        // The value sent is the typed quantity.
                        double removedQuantity = Double.parseDouble(StringsKt.replace(numericQuantity, " ", "", false));
                        CartItem cartItem = (CartItem) item;
                        double maxQty = cartItem.getMaxQuantity();
                        // A negative max means no limit. Otherwise a value at or above the max is
                        // clamped, so with a max of 10 typing 12 sends 10.
                        if (!(maxQty < 0) && !(removedQuantity < maxQty)) {
                            if (removedQuantity >= maxQty) {
                                // The fragment is updated first and then the observable quantity,
                                // so the field shows the value actually sent, for example 10 after
                                // typing 12 with a max of 10.
                                this.fragment.updateQuantity(cartItem, maxQty);
                                CartBinding currentBinding = viewHolder.getCartBinding();
                                if (currentBinding != null) {
                                    CartItemViewModel viewModel = currentBinding.getViewModel();
                                    if (viewModel != null) {
                                        ObservableDouble quantityObs = viewModel.getQuantity();
                                        if (quantityObs != null) {
                                            quantityObs.set(maxQty);
                                        }
                                    }
                                }
                            } else {
                                this.fragment.updateQuantity(cartItem, removedQuantity);
                                CartBinding currentBinding = viewHolder.getCartBinding();
                                if (currentBinding != null) {
                                    CartItemViewModel viewModel = currentBinding.getViewModel();
                                    if (viewModel != null) {
                                        ObservableDouble quantityObs = viewModel.getQuantity();
                                        if (quantityObs != null) {
                                            quantityObs.set(removedQuantity);
                                        }
                                    }
                                }
                            }
                        } else {
                            this.fragment.updateQuantity(cartItem, removedQuantity);
                            CartBinding currentBinding = viewHolder.getCartBinding();
                            if (currentBinding != null) {
                                CartItemViewModel viewModel = currentBinding.getViewModel();
                                if (viewModel != null) {
                                    ObservableDouble quantityObs = viewModel.getQuantity();
                                    if (quantityObs != null) {
                                        quantityObs.set(removedQuantity);
                                    }
                                }
                            }
                        }
                        // Returning true marks the Done action as handled.
                        return true;
                    });
                }
            }
        } else if (item instanceof CartRule) {
            CartDiscountBinding cartDiscountBinding = viewHolder.getCartDiscountBinding();
            Intrinsics.checkNotNull(cartDiscountBinding);
            // Discount rows reuse CartItemViewModel with no cart item and the rule in its place.
            cartDiscountBinding.setViewModel(new CartItemViewModel(this.context, null, (CartRule) item, this));
            cartDiscountBinding.executePendingBindings();
        } else if (item instanceof CartTotalInfo) {
            CartTotalBinding cartTotalBinding = viewHolder.getCartTotalBinding();
            Intrinsics.checkNotNull(cartTotalBinding);
            // The totals row gets a view model without a listener, so it raises no Listener
            // callbacks.
            cartTotalBinding.setViewModel(new CartTotalViewModel(this.context, (CartTotalInfo) item));
            cartTotalBinding.executePendingBindings();
        }
    }

    @Override
    public @NotNull CartViewHolder onCreateViewHolder(@NotNull ViewGroup viewGroup, final int type) {
        Intrinsics.checkNotNullParameter(viewGroup, "viewGroup");
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        View view = null;
        // getItemViewType returns only the three known codes, so one of these branches does the
        // inflating.
        if (type != TYPE_PRODUCT) {
            if (type != TYPE_DISCOUNT) {
                if (type == TYPE_TOTAL_INFO) {
                    view = inflater.inflate(R.layout.item_cart_total, viewGroup, false);
                }
            } else {
                view = inflater.inflate(R.layout.item_cart_discount, viewGroup, false);
            }
        } else {
            view = inflater.inflate(R.layout.item_cart, viewGroup, false);
        }
        return new CartViewHolder(view, type);
    }

    @Override
    public void onConfirmRequested(@Nullable RealmList<CustomProductInfo> customProducts) {
        // Passes the custom-product list, possibly null, straight to the fragment's confirm
        // dialog.
        this.fragment.showConfirmDialog(customProducts);
    }

    @Override
    public void onRemoveCouponClicked(@Nullable String discountCode) {
        // A null code does nothing; on Yes the same code is passed to applyDiscountCode, and
        // Cancel only closes the dialog.
        if (discountCode != null) {
            new AlertDialog.Builder(this.context).setMessage(this.context.getString(R.string.remove_coupon_alert)).setNegativeButton(this.context.getString(android.R.string.cancel), null).setPositiveButton(this.context.getString(R.string.yes), (dialog, which) -> {
                this.fragment.applyDiscountCode(discountCode);
            }).show();
        }
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Checked in this order; an object of any other class falls back to TYPE_PRODUCT, and
        // onBindViewHolder then matches none of its branches and binds nothing.
        return this.items.get(position) instanceof CartItem ? TYPE_PRODUCT : this.items.get(position) instanceof CartRule ? TYPE_DISCOUNT : this.items.get(position) instanceof CartTotalInfo ? TYPE_TOTAL_INFO : TYPE_PRODUCT;
    }

    @Override
    public void onOpenProductClicked(@Nullable CartItem item) {
        // Without a navigator nothing happens; with one, a null item or null product id makes
        // checkNotNull throw before navigation.
        AppNavigator navigator = this.context.getNavigator();
        if (navigator != null) {
            String productId = item != null ? item.getProductId() : null;
            Intrinsics.checkNotNull(productId);
            navigator.openProduct(productId, item.getParentId(), item.getVariantId());
        }
    }

    @Override
    public void onDeleteClicked(@Nullable final CartItem item) {
        // The dialog appears only when isRemovable is exactly TRUE. False or null does nothing.
        if (item != null && Intrinsics.areEqual(item.isRemovable(), Boolean.TRUE)) {
            new AlertDialog.Builder(this.context).setMessage(this.context.getString(R.string.confirm_delete_product)).setNegativeButton(this.context.getString(android.R.string.cancel), null).setPositiveButton(this.context.getString(R.string.yes), (dialog, which) -> {
                // After Yes, the removal is reported to analytics twice (by product id, then with
                // the whole item) before the fragment is asked to set the quantity to 0, which is
                // how deletion is requested.
                ScreenTracker screenTracker = this.context.getAnalyticsManager();
                if (screenTracker != null) {
                    String productId = item.getProductId();
                    Intrinsics.checkNotNull(productId);
                    screenTracker.trackProductRemoved(productId);
                }
                ScreenTracker screenTracker2 = this.context.getAnalyticsManager();
                if (screenTracker2 != null) {
                    Intrinsics.checkNotNull(item);
                    screenTracker2.trackCartItemDeleted(item);
                }
                this.fragment.updateQuantity(item, 0.0d);
            }).show();
        }
    }

    @Override
    public void onQuantityChanged(@Nullable CartItem item, double quantity) {
        // Passes the value through as is, without the max-quantity clamp applied to typed input.
        this.fragment.updateQuantity(item, quantity);
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public Companion() {
        }
    }

    /**
     * Exactly one of the three bindings is set, chosen by the view type given to the constructor;
     * the other two stay null.
     */
    public static final class CartViewHolder extends RecyclerView.ViewHolder {
        private @Nullable CartBinding cartBinding;
        private @Nullable CartDiscountBinding cartDiscountBinding;
        private @Nullable CartTotalBinding cartTotalBinding;

        @Nullable
        public final CartBinding getCartBinding() {
            return this.cartBinding;
        }

        @Nullable
        public final CartDiscountBinding getCartDiscountBinding() {
            return this.cartDiscountBinding;
        }

        @Nullable
        public final CartTotalBinding getCartTotalBinding() {
            return this.cartTotalBinding;
        }

        /**
         * The view is inflated from the layout matching viewType in onCreateViewHolder, so the
         * bound class here fits that layout.
         */
        public CartViewHolder(@Nullable View mView, final int viewType) {
            super(mView);
            Intrinsics.checkNotNull(mView);
            if (viewType != TYPE_PRODUCT) {
                if (viewType != TYPE_DISCOUNT) {
                    if (viewType == TYPE_TOTAL_INFO) {
                        this.cartTotalBinding = (CartTotalBinding) DataBindingUtil.bind(mView);
                    }
                } else {
                    this.cartDiscountBinding = (CartDiscountBinding) DataBindingUtil.bind(mView);
                }
            } else {
                this.cartBinding = (CartBinding) DataBindingUtil.bind(mView);
            }
        }
    }
}
