/*
 * Connects the tabbed main screen's bottom navigation and discount label to TabbedMainViewModel in
 * both directions. Taps reach the model through listeners set once in the constructor, which read
 * the current model at event time. Each pass takes five observables from the model and registers
 * them in slots 0 to 4, so their changes mark the binding dirty. It then sets tab visibility,
 * count badges and the label's visibility. With no model a pass ends right after clearing the
 * flag, and the views stay as they were.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;

import com.cynenix.gmsoftair.R;
import com.cynenix.mrshop.theme_based_layouts.StyleableToolbar;
import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Binding for activity_tabbed_main: the tabs follow the view model (cart and wishlist shown as the
 * config says, with their counts as badges) and report the chosen tab to it; the discount label
 * shows as the view model says and hands it its tap.
 */
public class ActivityTabbedMainBinding extends ViewDataBinding {
    @Nullable private static final SparseIntArray sViewsWithIds;
    /**
     * onFieldChange, setViewModel and invalidateAll raise the flag, and only executeBindings
     * lowers it.
     */
    private boolean dirty = true;

    static {
        sViewsWithIds = new SparseIntArray();
        // The toolbar takes slot 0 here, so the constructor reads it from bindings[0].
        sViewsWithIds.put(R.id.toolbar, 0);
        sViewsWithIds.put(R.id.container, 1);
        sViewsWithIds.put(R.id.bottom_navigation, 2);
        sViewsWithIds.put(R.id.discount_label, 3);
    }

    @NonNull public final StyleableToolbar toolbar;
    @NonNull public final FrameLayout container;
    @NonNull public final BottomNavigationView bottomNavigation;
    @NonNull public final TextView discountLabel;
    @Nullable private TabbedMainViewModel viewModel;

    public ActivityTabbedMainBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 slots, and all of indexes 0 to 3 are taken by ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private ActivityTabbedMainBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Five observed fields: cart and wishlist visibility (0, 1), their counts (2, 3), the discount label (4).
        super(bindingComponent, root, 5);
        this.toolbar = (StyleableToolbar) bindings[0];
        this.container = (FrameLayout) bindings[1];
        this.bottomNavigation = (BottomNavigationView) bindings[2];
        // With no model the listener returns false, so the tapped item is not shown as selected.
        // Otherwise the model's answer decides.
        this.bottomNavigation.setOnItemSelectedListener(item ->
                viewModel != null && viewModel.onNavigationItemSelected(item.getItemId()));
        this.discountLabel = (TextView) bindings[3];
        // Taps while no model is set are dropped.
        this.discountLabel.setOnClickListener(v -> {
            if (viewModel != null) viewModel.onDiscountClicked();
        });
        setRootTag(root);
    }

    public void setViewModel(@Nullable TabbedMainViewModel viewModel) {
        this.viewModel = viewModel;
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Any slot counts. Returning true tells ViewDataBinding to schedule a rebind.
        synchronized (this) {
            dirty = true;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirty = false;
        }
        TabbedMainViewModel model = this.viewModel;
        // With no model the pass stops here: views keep their last state and earlier registrations
        // are left unchanged.
        if (model == null) {
            return;
        }
        ObservableBoolean cartVisible = model.getCartVisible();
        ObservableBoolean wishlistVisible = model.getWishlistVisible();
        ObservableInt cartCount = model.getCartCount();
        ObservableInt wishlistCount = model.getWishlistCount();
        updateRegistration(0, cartVisible);
        updateRegistration(1, wishlistVisible);
        updateRegistration(2, cartCount);
        updateRegistration(3, wishlistCount);
        ObservableBoolean discountLabelVisible = model.discountLabelVisibility();
        updateRegistration(4, discountLabelVisible);
        // GONE rather than INVISIBLE, so the hidden label gives up its layout space.
        discountLabel.setVisibility(discountLabelVisible.get() ? View.VISIBLE : View.GONE);
        bottomNavigation.getMenu().findItem(R.id.tab_cart).setVisible(cartVisible.get());
        bottomNavigation.getMenu().findItem(R.id.tab_wishlist).setVisible(wishlistVisible.get());
        showCount(R.id.tab_cart, cartCount.get());
        showCount(R.id.tab_wishlist, wishlistCount.get());
    }

    /**
     * A count above zero shows as the badge number, so 3 shows 3. Zero or a negative count removes
     * the badge instead of showing 0.
     */
    private void showCount(int itemId, int count) {
        if (count > 0) {
            bottomNavigation.getOrCreateBadge(itemId).setNumber(count);
        } else {
            bottomNavigation.removeBadge(itemId);
        }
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
        // Any other id returns false, which tells the caller this binding did not take the
        // variable.
        if (variableId == 4) {
            setViewModel((TabbedMainViewModel) variable);
            return true;
        }
        return false;
    }
}
