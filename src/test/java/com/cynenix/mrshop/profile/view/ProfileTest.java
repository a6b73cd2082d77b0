/*
 * Robolectric tests that drive the account screens against a local shop server that each test
 * starts. Most tests log the seeded customer in through ShopApi and run the splash screen, then
 * build a profile activity and click its views. Every asynchronous effect is polled with waitFor
 * rather than assumed: the login state, the customer record the server stores and the next started
 * activity. The tests cover row navigation, a first-name edit that survives a reopen, a password
 * change, account deletion, and a guest who goes from the tabbed shell's account row to login and
 * then to the profile. The @After method stops whichever server the test started.
 */
package com.cynenix.mrshop.profile.view;

import static com.cynenix.mrshop.ShopTestSupport.analyticsAnswered;
import static com.cynenix.mrshop.ShopTestSupport.context;
import static com.cynenix.mrshop.ShopTestSupport.startServer;
import static com.cynenix.mrshop.ShopTestSupport.waitFor;
import static com.cynenix.mrshop.settings.SettingsTest.tap;
import static com.cynenix.mrshop.settings.SettingsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cynenix.gmsoftair.R;
import com.cynenix.mrshop.base.view.SplashScreenActivity;
import com.cynenix.mrshop.base.view.TabbedMainActivity;
import com.cynenix.mrshop.login.view.LoginActivity;
import com.cynenix.shopserver.ShopServer;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import unnamed.ActivityUtils;
import unnamed.ApiResponse;
import unnamed.ShopApi;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    /**
     * The seeded customer; every login and every server-side lookup in these tests uses this
     * address.
     */
    private static final String EMAIL = "mario.rossi@example.com";
    /**
     * Set by each test's setup; it stays null if a test fails before a server is started.
     */
    private ShopServer server;

    @After
    public void stopServer() {
        // The guard covers a test that threw before startServer returned.
        if (server != null) {
            server.stop();
        }
    }

    /**
     * ShopApi answers through a callback, so the response is captured in an AtomicReference and
     * polled until the callback has run. The tests read getData() as true for accepted credentials
     * and false for rejected ones.
     */
    private static ApiResponse<Boolean> login(String password) {
        AtomicReference<ApiResponse<Boolean>> login = new AtomicReference<>();
        ShopApi.INSTANCE.loginWithEmail(context(), EMAIL, password, login::set);
        waitFor(() -> login.get() != null);
        return login.get();
    }

    /**
     * The order matters: the server must be up and analytics answered before the login request,
     * and the login must succeed before the splash screen stores the config.
     */
    private void loggedIn() throws Exception {
        server = startServer();
        analyticsAnswered();
        assertTrue(login("secret123").getData());
        // the launch stores the shop's config (palette) that the screens read
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // A started activity shows that the splash screen has finished its startup work.
        waitFor(() -> shadowOf(splash).getNextStartedActivity() != null);
    }

    /**
     * Confirms the latest alert dialog, then idles the main looper so that the work the positive
     * button queues runs before the test goes on.
     */
    private static void yes() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static PersonalDataActivity openPersonalData() {
        PersonalDataActivity activity = Robolectric.buildActivity(PersonalDataActivity.class).setup().get();
        // The form fills in after loading; the tests expect two fields, the first holding the
        // first name.
        waitFor(() -> ((LinearLayout) activity.findViewById(R.id.personal_fields)).getChildCount() == 2);
        return activity;
    }

    @Test
    public void profileRowsOpenTheirScreensAndLogoutLogsOut() throws Exception {
        loggedIn();
        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        RecyclerView rows = activity.findViewById(R.id.recycler_profile);
        // Rows are read by position: 0 is personal data, 1 is addresses, the second-to-last is
        // password editing and the last is logout, so any rows in between can vary.
        assertEquals(activity.getString(R.string.personal_data),
                ((TextView) rows.getChildAt(0).findViewById(R.id.follow_us_text)).getText().toString());
        rows.getChildAt(0).performClick();
        // getNextStartedActivity takes each intent off the queue, so every click is checked
        // against the intent that click produced.
        assertEquals(PersonalDataActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        rows.getChildAt(1).performClick();
        assertEquals("com.cynenix.mrshop.addresses.view.AddressesListActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        int last = rows.getChildCount() - 1;
        rows.getChildAt(last - 1).performClick();
        assertEquals(EditPasswordActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        rows.getChildAt(last).performClick();
        // Logout asks for confirmation first.
        yes();
        // Logging out finishes asynchronously, so the state is polled.
        waitFor(() -> !ActivityUtils.isLoggedIn(activity));
    }

    @Test
    public void anEditedFirstNameIsKept() throws Exception {
        loggedIn();
        PersonalDataActivity activity = openPersonalData();
        LinearLayout fields = activity.findViewById(R.id.personal_fields);
        assertEquals("Mario", ((EditText) fields.getChildAt(0)).getText().toString());
        ((EditText) fields.getChildAt(0)).setText("Marco");
        activity.findViewById(R.id.personal_save).performClick();
        // The server's stored record is polled until it holds the new name. Reopening the screen
        // then shows that the value is read back from the server and not from the edited view.
        waitFor(() -> "Marco".equals(server.customerOf(EMAIL).get("firstname").getAsString()));
        PersonalDataActivity again = openPersonalData();
        assertEquals("Marco", ((EditText) ((LinearLayout) again.findViewById(R.id.personal_fields)).getChildAt(0)).getText().toString());
    }

    @Test
    public void aChangedPasswordLogsInAndTheOldOneFails() throws Exception {
        loggedIn();
        EditPasswordActivity activity = Robolectric.buildActivity(EditPasswordActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.old_password)).setText("secret123");
        ((EditText) activity.findViewById(R.id.new_password)).setText("newpass99");
        activity.findViewById(R.id.password_save).performClick();
        // The screen finishes once the change is saved, and only then are both passwords tried.
        waitFor(activity::isFinishing);
        assertTrue(login("newpass99").getData());
        assertFalse(login("secret123").getData());
    }

    @Test
    public void deletingTheAccountLogsOut() throws Exception {
        loggedIn();
        PersonalDataActivity activity = openPersonalData();
        activity.findViewById(R.id.delete_account).performClick();
        yes();
        waitFor(() -> !ActivityUtils.isLoggedIn(activity));
        // Deleting the account removes the customer record from the server, so customerOf returns
        // null.
        assertNull(server.customerOf(EMAIL));
        assertFalse(login("secret123").getData());
    }

    /** Runs the launch to the tabbed shell and taps its info tab's account row; returns what that opens. */
    private static Intent account() {
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        AtomicReference<Intent> next = new AtomicReference<>();
        // getNextStartedActivity consumes the intent it returns, so updateAndGet keeps the first
        // non-null one across polls for starting the shell.
        waitFor(() -> next.updateAndGet(i -> i != null ? i : shadowOf(splash).getNextStartedActivity()) != null);
        TabbedMainActivity shell = Robolectric.buildActivity(TabbedMainActivity.class, next.get()).setup().get();
        shell.findViewById(R.id.tab_info).performClick();
        // The info tab's content appears asynchronously, so the test waits for the "Account" text
        // before tapping it.
        waitFor(() -> text(shell.findViewById(R.id.container), "Account") != null);
        tap(shell, "Account");
        // What the row opens depends on the login state: LoginActivity for a guest and
        // ProfileActivity once logged in.
        return shadowOf(shell).getNextStartedActivity();
    }

    @Test
    public void theTabbedShellLeadsAGuestToTheLoginThenToTheProfileWhoseLogoutLogsOut() throws Exception {
        // The server is started with "drawer" and "tabbed" homeLayout strings. No login happens
        // before the first account() call, so that call sees a guest.
        server = startServer("\"homeLayout\": \"drawer\"", "\"homeLayout\": \"tabbed\"");
        analyticsAnswered();
        Intent login = account();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        ((EditText) activity.findViewById(R.id.email_input)).setText(EMAIL);
        ((EditText) activity.findViewById(R.id.password_input)).setText("secret123");
        activity.findViewById(R.id.login_button).performClick();
        // The login request is asynchronous, so the login state is polled.
        waitFor(() -> ActivityUtils.isLoggedIn(activity));
        Intent profile = account();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        ProfileActivity screen = Robolectric.buildActivity(ProfileActivity.class, profile).setup().get();
        // The logout row is found by its visible label instead of its position.
        tap(screen, screen.getString(R.string.logout));
        yes();
        waitFor(() -> !ActivityUtils.isLoggedIn(screen));
    }
}
