/*
 * Shows the signed-in customer's profile menu as a vertical list of icon-and-label rows, and hands
 * each tap to a ListViewModel. onCreate binds the layout, reports the "profile" screen to both
 * analytics trackers, builds the rows from the app config, and attaches the list and the view
 * model to the binding. Each row's action is a static handler that reads the activity's view model
 * and calls one of its open or request methods. onLogoutClick, the Listener callback, clears
 * stored session and cart data before logging out. onResume tells the screen tracker that the
 * screen is shown again.
 */
package com.cynenix.mrshop.profile.view;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.cynenix.gmsoftair.R;
import com.cynenix.mrshop.base.view.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

import unnamed.AnalyticsTracker;
import unnamed.AppConfig;
import unnamed.AppStateUtils;
import unnamed.ConfigHelper;
import unnamed.FeatureFlags;
import unnamed.FollowUsAdapter;
import unnamed.FollowUsItem;
import kotlin.jvm.internal.Intrinsics;
import unnamed.ListViewModel;
import unnamed.RecyclerBinding;
import unnamed.ScratchToWinConfig;
import unnamed.ScreenTracker;

public final class ProfileActivity extends BaseActivity implements ListViewModel.Listener {

    /**
     * Set once in onCreate. Each later read checks it and throws an uninitialized-property error
     * if it is still null.
     */
    private RecyclerBinding binding;
    /**
     * Created in onCreate before any row is built, so the handlers' not-null checks hold for any
     * row that exists.
     */
    @Nullable
    private ListViewModel viewModel;
    /**
     * Filled with the row list once, then handed to the recycler view.
     */
    @Nullable
    private FollowUsAdapter adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        var binding = (RecyclerBinding)
                DataBindingUtil.setContentView(this, R.layout.activity_profile);
        // Throws a NullPointerException if the binding came back null, instead of storing null.
        Intrinsics.checkNotNullExpressionValue(binding, "setContentView(...)");
        this.binding = binding;
        // Either tracker may be absent. When a getter returns null, that screen report is skipped
        // rather than failing.
        ScreenTracker analyticsManager = this.getAnalyticsManager();
        if (analyticsManager != null) {
            analyticsManager.trackScreen(this, "profile");
        }
        AnalyticsTracker facebookManager = this.getFacebookAnalyticsManager();
        if (facebookManager != null) {
            facebookManager.trackScreen("profile");
        }

        Toolbar toolbar = this.findViewById(R.id.toolbar);
        this.setBackButton(toolbar);

        // The activity is passed twice. It also implements ListViewModel.Listener, which is where
        // onLogoutClick comes from.
        this.viewModel = new ListViewModel(this, this);
        // May be null. Every optional row, the fixed last two rows, and the wiring of list,
        // adapter and view model into the binding run only when a config is returned.
        AppConfig appConfig = ConfigHelper.getAppConfig(this);
        this.adapter = new FollowUsAdapter();
        List<FollowUsItem> itemList = new ArrayList<FollowUsItem>();
        String personalData = this.getString(R.string.personal_data);
        Intrinsics.checkNotNullExpressionValue(personalData, "getString(...)");
        // Each lambda captures this local and passes it to a static handler, so a row holds the
        // activity rather than state of its own.
        ProfileActivity activity = this;
        // onClick is reassigned for every row. Each lambda is added with its row before the
        // variable changes, so no row picks up a later handler.
        Runnable onClick = () -> onPersonalDataClick(activity);
        // Rows appear in the order they are added. Personal data, addresses and order history
        // always come first.
        itemList.add(new FollowUsItem(R.drawable.ic_profile_white_24dp, personalData, onClick));
        String addresses = this.getString(R.string.my_addresses);
        Intrinsics.checkNotNullExpressionValue(addresses, "getString(...)");
        onClick = () -> onAddressesClick(activity);
        itemList.add(new FollowUsItem(R.drawable.ic_map_marker_outline_24dp, addresses, onClick));
        String orderHistory = this.getString(R.string.order_history);
        Intrinsics.checkNotNullExpressionValue(orderHistory, "getString(...)");
        onClick = () -> onOrderHistoryClick(activity);
        itemList.add(new FollowUsItem(R.drawable.ic_cart_outline_24dp, orderHistory, onClick));
        if (appConfig != null) {
            if (appConfig.isReturnsEnabled()) {
                String returns = this.getString(R.string.returns);
                Intrinsics.checkNotNullExpressionValue(returns, "getString(...)");
                onClick = () -> onReturnsClick(activity);
                itemList.add(new FollowUsItem(R.drawable.ic_return_white_24, returns, onClick));
            }

            // Coupons, rewards and scratch-to-win are all nested under hasCoupons, so with coupons
            // off none of the three appears, whatever their own flags say. None of them appears
            // either when FeatureFlags.isShopify is true.
            if (appConfig.hasCoupons()) {
                if (appConfig.hasCoupons() && !FeatureFlags.INSTANCE.isShopify()) {
                    String coupons = this.getString(R.string.coupons);
                    Intrinsics.checkNotNullExpressionValue(coupons, "getString(...)");
                    onClick = () -> onCouponsClick(activity);
                    itemList.add(new FollowUsItem(R.drawable.ic_tag_outline_24dp, coupons, onClick));
                }

                if (appConfig.isRewardsEnabled() && !FeatureFlags.INSTANCE.isShopify()) {
                    String rewards = this.getString(R.string.rewards);
                    Intrinsics.checkNotNullExpressionValue(rewards, "getString(...)");
                    onClick = () -> onRewardsClick(activity);
                    itemList.add(new FollowUsItem(R.drawable.ic_coin_white_24dp, rewards, onClick));
                }

                if (appConfig.getScratchToWinConfig() != null) {
                    // The config is read again after the null test. The not-null check throws if
                    // this second read returns null.
                    ScratchToWinConfig scratchConfig = appConfig.getScratchToWinConfig();
                    Intrinsics.checkNotNull(scratchConfig);
                    if (scratchConfig.isEnabled() && !FeatureFlags.INSTANCE.isShopify()) {
                        String scratchToWin = this.getString(R.string.scratch_to_win);
                        Intrinsics.checkNotNullExpressionValue(scratchToWin, "getString(...)");
                        onClick = () -> onScratchToWinClick(activity);
                        itemList.add(new FollowUsItem(R.drawable.ic_star_outline_24dp, scratchToWin, onClick));
                    }
                }
            }

            // Edit password and logout always close the list. For example, a config with returns
            // on and coupons off yields six rows: personal data, addresses, order history,
            // returns, edit password, logout.
            String editPassword = this.getString(R.string.edit_password);
            Intrinsics.checkNotNullExpressionValue(editPassword, "getString(...)");
            onClick = () -> onEditPasswordClick(activity);
            itemList.add(new FollowUsItem(R.drawable.ic_edit_white_24dp, editPassword, onClick));
            String logout = this.getString(R.string.logout);
            Intrinsics.checkNotNullExpressionValue(logout, "getString(...)");
            onClick = () -> onLogoutRequested(activity);
            itemList.add(new FollowUsItem(R.drawable.ic_logout, logout, onClick));
            FollowUsAdapter listAdapter = this.adapter;
            Intrinsics.checkNotNull(listAdapter);
            listAdapter.setItems(itemList, 0);
            RecyclerBinding profileBinding = this.binding;
            if (profileBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                profileBinding = null;
            }

            // The list is laid out vertically. setHasFixedSize tells the recycler view that its
            // own size does not change with the adapter's contents.
            profileBinding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
            profileBinding = this.binding;
            if (profileBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                profileBinding = null;
            }

            profileBinding.recyclerView.setHasFixedSize(true);
            profileBinding = this.binding;
            if (profileBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                profileBinding = null;
            }

            profileBinding.recyclerView.setAdapter(this.adapter);
            RecyclerBinding dataBinding = this.binding;
            if (dataBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                dataBinding = null;
            }

            // Gives the layout's binding expressions access to the view model created earlier in
            // this method.
            dataBinding.setViewModel(this.viewModel);
        }

    }

    /**
     * Every row handler has this shape: reject a null activity, require its view model (throwing
     * if null), then forward the tap. The handlers differ only in the view-model method they call.
     */
    public static final void onPersonalDataClick(ProfileActivity activity) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        ListViewModel model = activity.viewModel;
        Intrinsics.checkNotNull(model);
        model.openPersonalData();
    }

    public static final void onAddressesClick(ProfileActivity activity) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        ListViewModel model = activity.viewModel;
        Intrinsics.checkNotNull(model);
        model.openAddresses();
    }

    public static final void onOrderHistoryClick(ProfileActivity activity) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        ListViewModel model = activity.viewModel;
        Intrinsics.checkNotNull(model);
        model.openOrderHistory();
    }

    public static final void onReturnsClick(ProfileActivity activity) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        ListViewModel model = activity.viewModel;
        Intrinsics.checkNotNull(model);
        model.openReturns();
    }

    public static final void onCouponsClick(ProfileActivity activity) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        ListViewModel model = activity.viewModel;
        Intrinsics.checkNotNull(model);
        model.openCoupons();
    }

    public static final void onRewardsClick(ProfileActivity activity) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        ListViewModel model = activity.viewModel;
        Intrinsics.checkNotNull(model);
        model.openRewards();
    }

    public static final void onScratchToWinClick(ProfileActivity activity) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        ListViewModel model = activity.viewModel;
        Intrinsics.checkNotNull(model);
        model.openScratchToWin();
    }

    public static final void onEditPasswordClick(ProfileActivity activity) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        ListViewModel model = activity.viewModel;
        Intrinsics.checkNotNull(model);
        model.openEditPassword();
    }

    /**
     * Only asks the view model for a logout. Stored data is cleared in onLogoutClick.
     */
    public static final void onLogoutRequested(ProfileActivity activity) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        ListViewModel model = activity.viewModel;
        Intrinsics.checkNotNull(model);
        model.requestLogout();
    }

    /**
     * Sends the logout analytics event first if a tracker exists, then clears session and cart
     * data, and calls logout(false) last.
     */
    @Override
    public void onLogoutClick() {
        ScreenTracker analyticsManager = this.getAnalyticsManager();
        if (analyticsManager != null) {
            analyticsManager.sendLogoutEvent();
        }

        AppStateUtils.clearSessionData(this, 0L);
        AppStateUtils.clearCartData(this, 0L);
        this.logout(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        ScreenTracker analyticsManager = this.getAnalyticsManager();
        if (analyticsManager != null) {
            analyticsManager.resumeScreen();
        }

    }
}
