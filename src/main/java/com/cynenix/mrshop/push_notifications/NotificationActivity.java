package com.cynenix.mrshop.push_notifications;

import android.content.Intent;
import android.os.Bundle;

import com.cynenix.mrshop.MrShopApplication;
import com.cynenix.mrshop.base.view.BaseActivity;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.CartNavigator;
import unnamed.DefaultConstructorMarker;
import unnamed.Intrinsics;

/**
 * Screen without UI, opened from a notification. It either relaunches or goes back, and always
 * finishes at once.
 */
public final class NotificationActivity extends BaseActivity {

    /**
     * These values must match the literal extra names that MyFirebaseMessagingService puts on the
     * intent.
     */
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

    public final void returnToApp() {
        Intent intent;
        // As task root, nothing of the app lies beneath, so a new task (FLAG_ACTIVITY_NEW_TASK) is
        // started that carries every notification extra. Otherwise it only navigates back.
        if (this.isTaskRoot()) {
            intent = new Intent(this.getApplicationContext(), MrShopApplication.Companion.getStaticApplicationContext());
            intent.addFlags(268435456);
            if (this.getIntent().getExtras() != null) {
                Bundle extras = this.getIntent().getExtras();
                Intrinsics.checkNotNull(extras);
                intent.putExtras(extras);
            }

            this.startActivity(intent);
        } else {
            CartNavigator navigator = this.getNavigator();
            if (navigator != null) {
                navigator.navigateBack();
            }
        }

        // Finishes in both branches, so this screen never stays on the back stack.
        this.finish();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.returnToApp();
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
