/*
 * Runs app startup behind the splash screen and then sends the user to a dynamic link, a VIEW
 * intent's link or home, finishing the activity. onCreate binds the layout, records the screen,
 * may open the analytics consent dialog and starts fetchRemoteConfig. The consent check's result
 * arrives in onStartupChecked, which waits in 500 ms steps while that dialog is open. It then
 * either shows a retry dialog or moves on to checkAgeVerification. When age verification is
 * required and not yet stored, its screen is shown and startup resumes only through the listener
 * callbacks; otherwise routeLaunchIntent subscribes push topics and resolves the destination.
 */
package com.cynenix.mrshop.base.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.webkit.CookieManager;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.transition.TransitionManager;

import com.google.android.gms.tasks.Task;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.google.firebase.messaging.FirebaseMessaging;
import com.cynenix.gmsoftair.R;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.AgeVerification;
import unnamed.AgeVerificationViewModel;
import unnamed.AnalyticsTracker;
import unnamed.AppConfig;
import unnamed.AppStateUtils;
import unnamed.AppNavigator;
import unnamed.ConfigHelper;
import unnamed.CustomerDemoConfig;
import unnamed.FeatureFlags;
import unnamed.GdprManager;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import unnamed.Logger;
import kotlin.text.Regex;
import unnamed.ResponseCallback;
import unnamed.ScreenTracker;
import unnamed.SplashScreenBinding;
import unnamed.StatusBarColors;
import unnamed.TrackingIds;
import kotlin.Unit;

/**
 * The two listener methods below are what continue or halt startup once the age screen is
 * answered.
 */
public final class SplashScreenActivity extends BaseActivity implements AgeVerificationViewModel.AgeVerificationListener {
    /**
     * Set in onCreate; every later read goes through the uninitialized-property check, so the
     * layout must be bound before checkAgeVerification or onAgeVerificationRefuse run.
     */
    private SplashScreenBinding binding;
    /**
     * True while the analytics consent dialog is showing; onStartupChecked keeps reposting itself
     * until one of the dialog buttons, or its cancel, clears it.
     */
    private boolean dialogAlreadyOpened;
    /**
     * Created in onCreate before fetchRemoteConfig starts; checkAgeVerification tolerates null
     * here, onAgeVerificationRefuse does not.
     */
    @Nullable
    private AgeVerificationViewModel viewModel;

    /**
     * Negative button of the consent dialog: stores consent 0, and clearing the flag lets the next
     * 500 ms repost of onStartupChecked go on with startup.
     */
    public static final void declineAnalytics(Context context, SplashScreenActivity activity, DialogInterface dialog, int which) {
        Intrinsics.checkNotNullParameter(context, "$context");
        Intrinsics.checkNotNullParameter(activity, "this$0");
        ConfigHelper.setAnalyticsEnabled(context, 0);
        dialog.dismiss();
        activity.dialogAlreadyOpened = false;
    }

    /**
     * If the dynamic link lookup fails, the launch goes on as with no dynamic link: a VIEW intent's
     * own link, else home, and this screen closes.
     */
    public static final void onDynamicLinkFailure(SplashScreenActivity activity, Function1 noLink, Exception exc) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Logger.tag("SplashViewModel").error("getDynamicLink failed");
        noLink.invoke(null);
    }

    /**
     * Bridges the Task success listener to the shared callback; Firebase delivers null data when
     * the intent holds no dynamic link, which the callback treats as the no-link case.
     */
    public static final void passDynamicLink(Function1 onLink, Object linkData) {
        Intrinsics.checkNotNullParameter(onLink, "$tmp0");
        onLink.invoke(linkData);
    }

    /**
     * Positive button: stores consent 1 and resets the screen tracker when there is one, then
     * clears the flag that holds startup.
     */
    public static final void acceptAnalytics(Context context, SplashScreenActivity activity, DialogInterface dialog, int which) {
        Intrinsics.checkNotNullParameter(context, "$context");
        Intrinsics.checkNotNullParameter(activity, "this$0");
        ConfigHelper.setAnalyticsEnabled(context, 1);
        dialog.dismiss();
        ScreenTracker screenTracker = activity.getAnalyticsManager();
        if (screenTracker != null) {
            screenTracker.reset();
        }
        activity.dialogAlreadyOpened = false;
    }

    /**
     * Body of the delayed repost; it passes the same two values again, so the consent check result
     * is kept while waiting.
     */
    public static final void retryStartupCheck(SplashScreenActivity activity, Boolean resetNightMode, Boolean setupSucceeded) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        activity.onStartupChecked(resetNightMode, setupSucceeded);
    }

    /**
     * Default-argument helper: bit 1 of the mask means the caller left the argument out, so it
     * becomes false. For example (this, null, 1, null) runs fetchRemoteConfig(false), which leaves
     * night mode alone.
     */
    public static void fetchRemoteConfig$default(SplashScreenActivity splashScreenActivity, Boolean bool, int i, Object obj) {
        if ((i & 1) != 0) {
            bool = false;
        }
        splashScreenActivity.fetchRemoteConfig(bool);
    }

    /**
     * Decides whether the age gate stands between setup and routing. With no config or no age
     * setting it routes at once; when verification is not required or was stored earlier it goes
     * through onAgeVerificationAccept, which stores the flag again. Otherwise it only shows the
     * gate with its minimum age and returns, and routing waits for a listener callback.
     */
    public final void checkAgeVerification() {
        AppConfig appConfig = ConfigHelper.getAppConfig(this);
        AgeVerification ageVerification = appConfig != null ? appConfig.getAgeVerification() : null;
        if (ageVerification == null) {
            routeLaunchIntent();
            return;
        }
        boolean isAgeVerified = ConfigHelper.isAgeVerified(this);
        if (!ageVerification.isRequired() || isAgeVerified) {
            onAgeVerificationAccept();
            return;
        }
        AgeVerificationViewModel ageVerificationViewModel = this.viewModel;
        if (ageVerificationViewModel != null) {
            ObservableBoolean showAgeVerificationScreen = ageVerificationViewModel.getShowAgeVerificationScreen();
            if (showAgeVerificationScreen != null) {
                showAgeVerificationScreen.set(true);
            }
        }
        if (ageVerificationViewModel != null) {
            ObservableInt minimumAge = ageVerificationViewModel.getMinimumAge();
            if (minimumAge != null) {
                minimumAge.set(ageVerification.getMinimumAge());
            }
        }
        SplashScreenBinding splashScreenBinding = this.binding;
        if (splashScreenBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            splashScreenBinding = null;
        }
        // Animates the layout change that the view model's observables cause in the container.
        TransitionManager.beginDelayedTransition(splashScreenBinding.container);
    }

    /**
     * The android_ and general_ topics are built from the tracking id and subscribed only when
     * both the app config and the tracking id are present; tracking id 12 gives android_12 and
     * general_12. The fixed third topic is subscribed in every case.
     */
    public final void subscribeToTopics() {
        String trackingId;
        if (!(ConfigHelper.getAppConfig(this) == null || (trackingId = TrackingIds.getTrackingId(this)) == null)) {
            String androidTopic = "android_" + trackingId;
            String generalTopic = "general_" + trackingId;
            Logger.tag("Splash").info(androidTopic + " - " + generalTopic);
            FirebaseMessaging.getInstance().subscribeToTopic(androidTopic);
            FirebaseMessaging.getInstance().subscribeToTopic(generalTopic);
        }
        FirebaseMessaging.getInstance().subscribeToTopic("prova");
    }

    /**
     * The dialog cannot be cancelled, so its retry button is the only way on; retry reruns the
     * whole fetch and consent check. Nothing is shown for a finishing activity.
     */
    public final void showSetupError() {
        if (!isFinishing()) {
            new AlertDialog.Builder(this).setTitle(R.string.attention).setMessage(R.string.error_setup).setCancelable(false).setPositiveButton(getString(R.string.retry), (dialog, which) -> retrySetup(this, dialog, which)).show();
        }
    }

    public static final void retrySetup(SplashScreenActivity activity, DialogInterface dialog, int which) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        fetchRemoteConfig$default(activity, null, 1, null);
    }

    /**
     * Continues startup once the consent check has answered. While the analytics dialog is open it
     * reposts itself every 500 ms with the same arguments. After that, a TRUE reset flag sets
     * night mode to follow the system, and only a TRUE setup result goes on to age verification;
     * FALSE or null shows the setup error.
     */
    public final void onStartupChecked(Boolean resetNightMode, Boolean setupSucceeded) {
        if (!this.dialogAlreadyOpened) {
            if (Intrinsics.areEqual(resetNightMode, Boolean.TRUE)) {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
            }
            if (Intrinsics.areEqual(setupSucceeded, Boolean.TRUE)) {
                checkAgeVerification();
                return;
            }
            showSetupError();
            return;
        }
        // Wait for the analytics consent dialog to be answered before continuing
        new Handler().postDelayed(() -> retryStartupCheck(this, resetNightMode, setupSucceeded), 500);
    }

    /**
     * Starts a startup round: clears the guest session, then asks the consent manager singleton,
     * whose result goes to onStartupChecked. The singleton must exist, or the null check throws.
     */
    public final void fetchRemoteConfig(Boolean resetNightMode) {
        clearGuestSession(false);
        GdprManager gdprManager = GdprManager.Companion.getInstance();
        Intrinsics.checkNotNull(gdprManager);
        gdprManager.checkConsent(this, new ResponseCallback<Boolean>() {
            @Override
            public void onResult(@Nullable Boolean result) {
                SplashScreenActivity.this.onStartupChecked(resetNightMode, result);
            }
        });
    }

    /**
     * Looks the launch intent up in Firebase Dynamic Links. Success and failure end in the same
     * callback, failure with null, so every outcome navigates.
     */
    public final void handleDynamicLink() {
        Task task = FirebaseDynamicLinks.getInstance().getDynamicLink(getIntent());
        final class DynamicLinkCallback extends Lambda implements Function1 {
            public DynamicLinkCallback() {
                super(1);
            }

            public final void onLinkReceived(@Nullable PendingDynamicLinkData linkData) {
                if (linkData != null) {
                    Uri uri = linkData.getLink();
                    if (uri != null) {
                        String link = uri.toString();
                        Intrinsics.checkNotNullExpressionValue(link, "toString(...)");
                        // The last two path segments select the destination
                        String[] array = new Regex("/").split(link, 0).toArray(new String[0]);
                        // For a link ending in /product/42 the split ends with product and 42, so
                        // id is 42 and type is product.
                        String id = array[array.length - 1];
                        String type = array[array.length - 2];
                        AppNavigator navigator = SplashScreenActivity.this.getNavigator();
                        Intrinsics.checkNotNull(navigator);
                        // A dynamic link goes straight to openDeepLink; the navigator must be
                        // present here.
                        navigator.openDeepLink(type, id);
                        SplashScreenActivity.this.finish();
                        return;
                    }
                }
                // With no dynamic link, a VIEW intent's own link is routed, which finishes this screen.
                Uri data = SplashScreenActivity.this.getIntent().getData();
                if (Intrinsics.areEqual("android.intent.action.VIEW", SplashScreenActivity.this.getIntent().getAction()) && data != null) {
                    SplashScreenActivity.this.handleViewUri(data);
                }
                // handleViewUri finishes the activity for any non-null path, so this check stops a
                // second navigation to home.
                if (SplashScreenActivity.this.isFinishing()) {
                    return;
                }
                AppNavigator navigator = SplashScreenActivity.this.getNavigator();
                Intrinsics.checkNotNull(navigator);
                navigator.openHome();
                SplashScreenActivity.this.finish();
            }

            @Override
            public Object invoke(Object obj) {
                onLinkReceived((PendingDynamicLinkData) obj);
                return Unit.INSTANCE;
            }
        }
        Function1 function = new DynamicLinkCallback();
        // Both listeners share the one callback instance.
        task.addOnSuccessListener(obj -> passDynamicLink(function, obj))
                .addOnFailureListener(exc -> onDynamicLinkFailure(this, function, exc));
    }

    /**
     * Topics are subscribed before any navigation. A VIEW intent with data is routed once the
     * dynamic link lookup finds no dynamic link in it.
     */
    public final void routeLaunchIntent() {
        subscribeToTopics();
        handleDynamicLink();
    }

    /**
     * A null path leaves the activity open. Otherwise it always finishes, even when there is no
     * navigator. The last two parts of the path are the type and the id.
     */
    public final void handleViewUri(Uri uri) {
        String path = uri.getPath();
        uri.getQuery();
        if (path != null) {
            String[] array = new Regex("/").split(path, 0).toArray(new String[0]);
            String id = array[array.length - 1];
            // The site root ("") has one part, and no type: home opens.
            String type = array.length > 1 ? array[array.length - 2] : null;
            AppNavigator navigator = getNavigator();
            if (navigator != null) {
                navigator.openDeepLink(type, id);
            }
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 700 with data holding a customerDemoConfig extra is handled. The demo
        // config's url, name, secret and token are stored, and startup runs again with night mode
        // reset to follow the system.
        if (data != null && resultCode == 700) {
            CustomerDemoConfig customerDemoConfig = (CustomerDemoConfig) data.getSerializableExtra("customerDemoConfig");
            if (customerDemoConfig != null) {
                ConfigHelper.saveCustomerDemoConfig(this, customerDemoConfig.getUrl(), customerDemoConfig.getName(), customerDemoConfig.getSecret(), customerDemoConfig.getToken());
                fetchRemoteConfig(true);
            }
        }
    }

    @Override
    public void onAgeVerificationAccept() {
        ConfigHelper.setAgeVerification(this, true);
        routeLaunchIntent();
    }

    @Override
    public void onAgeVerificationRefuse() {
        AgeVerificationViewModel ageVerificationViewModel = this.viewModel;
        Intrinsics.checkNotNull(ageVerificationViewModel);
        ageVerificationViewModel.getShowAgeVerificationWarning().set(true);
        SplashScreenBinding splashScreenBinding = this.binding;
        if (splashScreenBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            splashScreenBinding = null;
        }
        TransitionManager.beginDelayedTransition(splashScreenBinding.container);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewDataBinding contentView = DataBindingUtil.setContentView(this, R.layout.activity_splash_screen);
        Intrinsics.checkNotNullExpressionValue(contentView, "setContentView(...)");
        this.binding = (SplashScreenBinding) contentView;
        ScreenTracker screenTracker = getAnalyticsManager();
        Intrinsics.checkNotNull(screenTracker);
        screenTracker.trackScreen(this, "splash");
        AnalyticsTracker analyticsTracker = getFacebookAnalyticsManager();
        Intrinsics.checkNotNull(analyticsTracker);
        analyticsTracker.trackEvent("splash");
        // Hides the image (GONE) when the show_whitelabel string is "1", and shows it otherwise.
        findViewById(R.id.image_mrapps).setVisibility(Intrinsics.areEqual(getResources().getString(R.string.show_whitelabel), "1") ? 8 : 0);
        // Opened before the fetch below, so when consent is still unset the flag is already true
        // by the time onStartupChecked runs.
        setupAnalyticsUsage(this);
        // Lets web views store cookies, then flushes the cookie store to disk.
        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager.getInstance().acceptCookie();
        CookieManager.getInstance().flush();
        Window window = getWindow();
        // Integer.MIN_VALUE is the flag that lets the window draw system bar backgrounds, which
        // setStatusBarColor needs in order to take effect.
        window.addFlags(Integer.MIN_VALUE);
        window.setStatusBarColor(StatusBarColors.forActivity(this));
        AppStateUtils.init(this, null);
        // Built before the fetch, so it exists when checkAgeVerification runs from the consent
        // callback.
        this.viewModel = new AgeVerificationViewModel(this, this);
        SplashScreenBinding splashScreenBinding = this.binding;
        if (splashScreenBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            splashScreenBinding = null;
        }
        splashScreenBinding.setViewModel(this.viewModel);
        // The alternate logo is used only when both flags hold.
        if (FeatureFlags.INSTANCE.isAlternateLogoConfigured(this) && FeatureFlags.INSTANCE.isAlternateLogoShipped(this)) {
            splashScreenBinding.logo.setImageResource(R.drawable.logo_splash_2x_2);
        }
        // Uses the default argument, so a normal launch does not reset night mode.
        fetchRemoteConfig$default(this, null, 1, null);
    }

    /**
     * The dialog is shown only while the stored consent is -1 and no dialog is open. Either button
     * stores 1 or 0, so it is not asked again; a cancel (back, a tap outside) stores nothing, so
     * the next launch asks again.
     */
    public final void setupAnalyticsUsage(@NotNull final Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        if (ConfigHelper.getAnalyticsConsent(context) == -1 && !this.dialogAlreadyOpened) {
            this.dialogAlreadyOpened = true;
            new AlertDialog.Builder(context).setTitle(context.getString(R.string.attention)).setMessage(context.getString(R.string.analytics_ask_usage)).setPositiveButton(context.getString(R.string.analytics_accept), (dialog, which) -> acceptAnalytics(context, this, dialog, which)).setNegativeButton(context.getString(R.string.analytics_decline), (dialog, which) -> declineAnalytics(context, this, dialog, which)).setOnCancelListener(dialog -> this.dialogAlreadyOpened = false).show();
        }
    }
}
