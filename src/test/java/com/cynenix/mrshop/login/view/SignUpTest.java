package com.cynenix.mrshop.login.view;

import static com.cynenix.mrshop.ShopTestSupport.analyticsAnswered;
import static com.cynenix.mrshop.ShopTestSupport.context;
import static com.cynenix.mrshop.ShopTestSupport.startServer;
import static com.cynenix.mrshop.ShopTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cynenix.gmsoftair.R;
import com.cynenix.mrshop.base.view.SplashScreenActivity;
import com.cynenix.shopserver.ShopServer;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.atomic.AtomicReference;

import unnamed.ActivityUtils;
import unnamed.JsonParser2;

@RunWith(RobolectricTestRunner.class)
public class SignUpTest {
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = startServer();
        analyticsAnswered();
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        waitFor(() -> shadowOf(splash).getNextStartedActivity() != null); // the shop's config is stored
    }

    @After
    public void stopServer() {
        System.clearProperty("google.email");
        System.clearProperty("google.code");
        server.stop();
    }

    /** Fills the server's fields in their order (e-mail, password, first name, last name), a null one left as it is, and sends them. */
    private static SignUpActivity fill(Intent intent, String... values) {
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class, intent).setup().get();
        RecyclerView list = signUp.findViewById(R.id.sign_up_fields);
        waitFor(() -> list.getChildCount() == 4);
        for (int i = 0; i < values.length; i++) {
            if (values[i] != null) ((EditText) list.getChildAt(i).findViewById(R.id.text_field)).setText(values[i]);
        }
        signUp.findViewById(R.id.sign_up_send).performClick();
        return signUp;
    }

    private static String snackbar(Activity activity) {
        waitFor(() -> activity.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        return ((TextView) activity.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString();
    }

    @Test
    public void signUpFromTheLoginScreenCreatesTheCustomerThenLogsIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.sign_up_button).performClick();
        ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(500, started.requestCode);

        SignUpActivity signUp = fill(started.intent, "laura.verdi@example.com", "pass1234", "Laura", "Verdi");
        waitFor(signUp::isFinishing);
        JsonObject customer = server.customerOf("laura.verdi@example.com");
        assertEquals("pass1234", customer.get("password").getAsString());
        assertEquals("Verdi", customer.get("lastname").getAsString());

        shadowOf(login).receiveResult(started.intent, shadowOf(signUp).getResultCode(), shadowOf(signUp).getResultIntent());
        waitFor(() -> ActivityUtils.isLoggedIn(login));
        assertEquals(customer.get("id").getAsString(), ActivityUtils.getCustomerId(login));
        assertEquals("Laura Verdi", ActivityUtils.getDisplayName(login));
    }

    @Test
    public void aGoogleAccountWithoutCustomerSignsUpWithItsProfileThenLogsIn() {
        System.setProperty("google.email", "anna.bianchi@example.com");
        System.setProperty("google.code", "google-code-anna");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.google_login_button).performClick();
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        AtomicReference<ShadowActivity.IntentForResult> started = new AtomicReference<>();
        waitFor(() -> started.updateAndGet(s -> s != null && s.requestCode == 501 ? s : shadowOf(login).getNextStartedActivityForResult()) != null
                && started.get().requestCode == 501);
        assertEquals(SignUpActivity.class.getName(), started.get().intent.getComponent().getClassName());

        SignUpActivity signUp = fill(started.get().intent, null, "pass5678");
        waitFor(signUp::isFinishing);
        JsonObject customer = server.customerOf("anna.bianchi@example.com");
        assertEquals("Anna", customer.get("firstname").getAsString());
        assertEquals("Bianchi", customer.get("lastname").getAsString());

        shadowOf(login).receiveResult(started.get().intent, shadowOf(signUp).getResultCode(), shadowOf(signUp).getResultIntent());
        waitFor(() -> ActivityUtils.isLoggedIn(login));
        assertEquals(customer.get("id").getAsString(), ActivityUtils.getCustomerId(login));
        assertEquals("Google", JsonParser2.session(login).getString("provider", null));
    }

    @Test
    public void aRequiredFieldLeftEmptyIsRefusedBeforeAnyCall() {
        SignUpActivity signUp = fill(new Intent(context(), SignUpActivity.class), "laura.verdi@example.com", "pass1234", "Laura", "");
        assertEquals(context().getString(R.string.custom_fields_error), snackbar(signUp));
        assertFalse(signUp.isFinishing());
        assertNull(server.customerOf("laura.verdi@example.com"));
    }

    @Test
    public void anEmailAlreadyUsedIsRefusedWithTheServersMessage() {
        SignUpActivity signUp = fill(new Intent(context(), SignUpActivity.class), "Mario.Rossi@example.com", "other", "Mario", "Bis");
        assertEquals("An account with this e-mail already exists", snackbar(signUp));
        assertFalse(signUp.isFinishing());
        assertEquals("secret123", server.customerOf("mario.rossi@example.com").get("password").getAsString());
    }
}
