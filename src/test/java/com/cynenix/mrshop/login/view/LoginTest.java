/*
 * Tests email login, the wrong-password and empty-email errors, password reset, guest checkout and
 * the social login button, each against a fresh local shop server. setUp runs the splash screen
 * once so the shop's config is stored before any login screen is built. A successful login shows
 * as the login screen starting the splash screen again. Outcomes are then read from ActivityUtils,
 * the ApiClient session preferences and the server's records. The @After method clears the
 * facebook.token property so a token set by one test does not reach the next.
 */
package com.cynenix.mrshop.login.view;

import static com.cynenix.mrshop.ShopTestSupport.analyticsAnswered;
import static com.cynenix.mrshop.ShopTestSupport.context;
import static com.cynenix.mrshop.ShopTestSupport.startServer;
import static com.cynenix.mrshop.ShopTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.cynenix.gmsoftair.R;
import com.cynenix.mrshop.base.view.DrawerMainActivity;
import com.cynenix.mrshop.base.view.SplashScreenActivity;
import com.cynenix.shopserver.ShopServer;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import unnamed.ActivityUtils;
import unnamed.ApiClient;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = startServer();
        analyticsAnswered();
        launch(new Intent(context(), SplashScreenActivity.class)); // stores the shop's config
    }

    @After
    public void stopServer() {
        // The property is set only by the social login test, but it is cleared after every test
        // because system properties outlive the test.
        System.clearProperty("facebook.token");
        server.stop();
    }

    /** Runs the splash screen and returns the screen it starts once the setup is done. */
    private static Intent launch(Intent intent) {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, intent).setup().get();
        return nextStarted(splash);
    }

    /**
     * Polls until the activity has started another screen. The first non-null intent is kept,
     * because getNextStartedActivity removes the intent it returns.
     */
    private static Intent nextStarted(Activity activity) {
        AtomicReference<Intent> next = new AtomicReference<>();
        waitFor(() -> {
            if (next.get() == null) next.set(shadowOf(activity).getNextStartedActivity());
            return next.get() != null;
        });
        return next.get();
    }

    /**
     * Fills both fields and presses login without waiting, so each caller waits for the result it
     * expects.
     */
    private static LoginActivity login(String email, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.email_input)).setText(email);
        ((EditText) activity.findViewById(R.id.password_input)).setText(password);
        activity.findViewById(R.id.login_button).performClick();
        return activity;
    }

    private static String latestMessage() {
        // Waits specifically for an appcompat AlertDialog that is showing, so other kinds of
        // dialog are not taken for the message.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void emailLoginStoresTheSessionAndGoesBackToTheHomeShell() {
        LoginActivity activity = login("mario.rossi@example.com", "secret123");
        // A successful login restarts the app at the splash screen.
        Intent restart = nextStarted(activity);

        assertEquals(SplashScreenActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue(ActivityUtils.isLoggedIn(activity));
        assertEquals("1", ActivityUtils.getCustomerId(activity));
        assertEquals("Mario Rossi", ActivityUtils.getDisplayName(activity));
        // The session also keeps the password that was entered.
        assertEquals("secret123", ApiClient.session(activity).getString("password", null));
        // Run through the splash screen again, the restart now leads to the drawer home.
        assertEquals(DrawerMainActivity.class.getName(), launch(restart).getComponent().getClassName());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndAnEmptyEmailIsRefusedBeforeAnyCall() {
        login("mario.rossi@example.com", "wrong");
        // The dialog shows the server's own error text.
        assertEquals("Wrong e-mail or password", latestMessage());
        assertFalse(ActivityUtils.isLoggedIn(context()));

        // Clears the earlier dialog so latestMessage cannot return the wrong-password message
        // again.
        ShadowDialog.reset();
        login("", "secret123");
        // An empty e-mail gets the app's invalid_email message instead of a server message.
        assertEquals(context().getString(R.string.invalid_email), latestMessage());
    }

    @Test
    public void passwordResetIsSentToTheCustomersEmail() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        resetPassword(activity, "mario.rossi@example.com");
        assertEquals(context().getString(R.string.reset_password_sent), latestMessage());
        // The server recorded exactly one reset, sent to the address that was entered.
        assertEquals(List.of("mario.rossi@example.com"), server.passwordResets());
    }

    private static void resetPassword(LoginActivity activity, String email) {
        activity.findViewById(R.id.forget_password_button).performClick();
        // Runs the queued main-thread work so the input dialog is shown before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog input = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's text field is found by searching its views, because it has no id here.
        editTextIn(input.getWindow().getDecorView()).setText(email);
        input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search that returns the first EditText in the tree, or null when there is none.
     * The loop condition checks for ViewGroup on every pass, so a plain view skips the loop.
     */
    private static EditText editTextIn(View view) {
        if (view instanceof EditText) return (EditText) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = editTextIn(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void guestCheckoutKeepsTheGuestsEmailOnTheServerAndReturnsToTheCart() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class,
                new Intent(context(), LoginActivity.class).putExtra("goToCartAfterAuth", true)).setup().get();
        activity.findViewById(R.id.guest_checkout_button).performClick();
        // The guest screen is started for a result, so it is read from the for-result queue.
        Intent guestIntent = shadowOf(activity).getNextStartedActivityForResult().intent;

        GuestCheckoutActivity guest = Robolectric.buildActivity(GuestCheckoutActivity.class, guestIntent).setup().get();
        ((EditText) guest.findViewById(R.id.email_input)).setText("guest@example.com");
        guest.findViewById(R.id.guest_checkout_button).performClick();
        waitFor(guest::isFinishing);

        // The guest id the app stored in its session, or 0 when none is stored. The server's
        // e-mail for that id is checked next.
        int guestId = ApiClient.session(guest).getInt(ActivityUtils.KEY_GUEST_ID, 0);
        assertEquals("guest@example.com", server.guestEmail(guestId));
        assertTrue(ActivityUtils.isGuest(guest));
        assertEquals(Activity.RESULT_OK, shadowOf(guest).getResultCode());
        // The goToCartAfterAuth flag given to the login screen comes back in the guest screen's
        // result.
        assertTrue(shadowOf(guest).getResultIntent().getBooleanExtra("goToCartAfterAuth", false));
    }

    @Test
    public void facebookLoginThroughTheStandInReachesSocialLoginAndLogsIn() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.facebook_login_button).performClick();
        // Without a token the button counts as a cancel: no screen starts and no one is logged in.
        assertNull(shadowOf(activity).getNextStartedActivity()); // no account configured: a cancel
        assertFalse(ActivityUtils.isLoggedIn(activity));

        System.setProperty("facebook.token", "fb-token-mario");
        activity.findViewById(R.id.facebook_login_button).performClick();
        // With the token set, the same button completes the login and restarts at the splash
        // screen.
        Intent restart = nextStarted(activity);

        assertEquals(SplashScreenActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue(ActivityUtils.isLoggedIn(activity));
        assertEquals("1", ActivityUtils.getCustomerId(activity));
        // The session records which provider the login came from.
        assertEquals("Facebook", ApiClient.session(activity).getString("provider", null));
    }
}
