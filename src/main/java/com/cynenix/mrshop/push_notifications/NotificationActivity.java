/*
 * Handles a tap on a push notification. The activity shows no layout and leaves at once, passing
 * its extras on to the app's main screen when it was launched alone. The public key constants are
 * the extra names that MyFirebaseMessagingService writes. route takes a MainActivity and an intent
 * carrying those extras, and opens the matching screen through that activity's navigator.
 */
package com.cynenix.mrshop.push_notifications;

import android.content.Intent;
import android.os.Bundle;

import com.cynenix.mrshop.MrShopApplication;
import com.cynenix.mrshop.base.view.BaseActivity;
import com.cynenix.mrshop.base.view.MainActivity;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.AppNavigator;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class NotificationActivity extends BaseActivity {

    @NotNull
    public static final String TYPE = "TYPE";
    @NotNull
    public static final String TITLE = "TITLE";
    @NotNull
    public static final String ID_PRODUCT = "ID_PRODUCT";
    @NotNull
    public static final String CATEGORY_BRAND = "CATEGORY_BRAND";
    @NotNull
    public static final String ID_CMS = "ID_CMS";
    @NotNull
    public static final String ID_ORDER = "ID_ORDER";
    @NotNull
    public static final NotificationActivity.Companion Companion = new NotificationActivity.Companion((DefaultConstructorMarker)null);

    /**
     * When this activity is alone in its task, the main activity is started in a new task and
     * given the notification extras. Otherwise the navigator goes back to the screen below. Either
     * way this activity finishes.
     */
    public final void returnToApp() {
        Intent intent;
        if (this.isTaskRoot()) {
            intent = new Intent(this.getApplicationContext(), MrShopApplication.mainActivityClass());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // getExtras returns null when the intent carries no extras, so the copy is skipped in
            // that case.
            if (this.getIntent().getExtras() != null) {
                Bundle extras = this.getIntent().getExtras();
                Intrinsics.checkNotNull(extras);
                intent.putExtras(extras);
            }

            this.startActivity(intent);
        } else {
            AppNavigator navigator = this.getNavigator();
            if (navigator != null) {
                navigator.navigateBack();
            }
        }

        this.finish();
    }

    /**
     * Opens what a notification's extras name in the home shell: a product, a category or brand
     * (TYPE "brand"), a CMS page over the info tab, or the orders. False when they name none.
     */
    public static boolean route(@NotNull MainActivity main, @NotNull Intent intent) {
        AppNavigator navigator = main.getNavigator();
        if (navigator == null) {
            return false;
        }
        // Keys are checked in a fixed order, and only the first one present acts. An intent with
        // both ID_PRODUCT and ID_ORDER opens the product only. A CMS id with a null view model
        // falls through to the order check.
        if (intent.getStringExtra(ID_PRODUCT) != null) {
            navigator.openProductDetail(intent.getStringExtra(ID_PRODUCT));
        } else if (intent.getStringExtra(CATEGORY_BRAND) != null) {
            if ("brand".equals(intent.getStringExtra(TYPE))) {
                navigator.openBrand(intent.getStringExtra(CATEGORY_BRAND), intent.getStringExtra(TITLE));
            } else {
                navigator.openCategory(intent.getStringExtra(CATEGORY_BRAND), intent.getStringExtra(TITLE));
            }
        } else if (intent.getStringExtra(ID_CMS) != null && main.getViewModel() != null) {
            // Index 4 is the info tab, and the drawer's info entry, whose list opens the page named.
            main.getViewModel().selectTab(4);
            Bundle page = new Bundle();
            page.putString(ID_CMS, intent.getStringExtra(ID_CMS));
            // The CMS id is passed, under the same ID_CMS key, to whichever fragment
            // getCurrentFragment returns after the tab change.
            main.getCurrentFragment().setArguments(page);
        } else if (intent.getStringExtra(ID_ORDER) != null) {
            navigator.openOrderHistory();
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No layout is set here, because returnToApp finishes the activity.
        this.returnToApp();
    }

    /**
     * Has no members beyond its constructors.
     */
    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
