/*
 * Drives the sign-up screen under Robolectric against a local ShopServer that is started fresh for
 * each test, then reads what the server stored. setUp runs the splash until it starts its next
 * screen. Each test then opens SignUpActivity, either from the intent the login screen started or
 * from a plain intent. open waits for the form that the server's rows build, and send types into
 * its text rows and taps send. Refused input is checked by the snackbar text and by the server
 * having no new customer. Accepted input is checked by the activity finishing and by its result
 * being handed back to the login screen by hand.
 */
package com.cynenix.mrshop.login.view;

import static com.cynenix.mrshop.ShopTestSupport.analyticsAnswered;
import static com.cynenix.mrshop.ShopTestSupport.context;
import static com.cynenix.mrshop.ShopTestSupport.startServer;
import static com.cynenix.mrshop.ShopTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import unnamed.ActivityUtils;
import unnamed.ApiClient;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp") // every row of the form on the screen
public class SignUpTest {
    /**
     * Started anew in setUp and stopped in stopServer, so each test sees the seeded customers plus
     * only what it creates itself.
     */
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        // Started before the splash, so the splash can reach the server while it stores the shop's
        // config.
        server = startServer();
        analyticsAnswered();
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        waitFor(() -> shadowOf(splash).getNextStartedActivity() != null); // the shop's config is stored
    }

    @After
    public void stopServer() {
        // Only the Google test sets these, but system properties are JVM-wide, so clearing them
        // after every test keeps them out of later tests in the same process.
        System.clearProperty("google.email");
        System.clearProperty("google.code");
        server.stop();
    }

    /** The sign-up screen with the server's rows: e-mail, password, birthday, loyalty card, identity document, first name, last name. */
    private static SignUpActivity open(Intent intent) {
        // setup() takes the activity through create, start and resume. The rows arrive later, so
        // waiting for all seven lets callers index any of them.
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class, intent).setup().get();
        RecyclerView list = signUp.findViewById(R.id.sign_up_fields);
        waitFor(() -> list.getChildCount() == 7);
        return signUp;
    }

    /** Fills the text rows in their order, a null one left as it is, and sends them. */
    private static SignUpActivity send(SignUpActivity signUp, String... values) {
        RecyclerView list = signUp.findViewById(R.id.sign_up_fields);
        // v counts the values used and i counts the rows. A row without a text field, such as the
        // document row at index 4, is skipped without using a value, because the && stops before
        // v++. With six values, rows 0 to 3 take e-mail, password, birthday and card, row 4 is
        // passed over, and rows 5 and 6 take first and last name. Callers pass no more values than
        // there are text rows.
        for (int i = 0, v = 0; v < values.length; i++) {
            EditText text = list.getChildAt(i).findViewById(R.id.text_field);
            // A null still uses up its value, so send(signUp, null, "pass5678") leaves row 0 as it
            // is and types only into row 1.
            if (text != null && values[v++] != null) text.setText(values[v - 1]);
        }
        signUp.findViewById(R.id.sign_up_send).performClick();
        return signUp;
    }

    private static SignUpActivity fill(Intent intent, String... values) {
        return send(open(intent), values);
    }

    private static String snackbar(Activity activity) {
        // The snackbar view exists only once it is shown, so reading its text has to wait for it.
        waitFor(() -> activity.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        return ((TextView) activity.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString();
    }

    @Test
    public void signUpFromTheLoginScreenCreatesTheCustomerThenLogsIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.sign_up_button).performClick();
        // Robolectric records the start instead of running it, and the sign-up screen is built
        // from the recorded intent.
        ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        // Pins the request code that the login screen started sign-up with.
        assertEquals(500, started.requestCode);

        // The birthday is day-month-year with dashes; the invalid-input test shows the year-first
        // form refused.
        SignUpActivity signUp = fill(started.intent, "laura.verdi@example.com", "pass1234", "31-12-1990", "1234", "Laura", "Verdi");
        // The screen finishing marks an accepted sign-up; the refusal tests assert that it stays
        // open.
        waitFor(signUp::isFinishing);
        JsonObject customer = server.customerOf("laura.verdi@example.com");
        assertEquals("pass1234", customer.get("password").getAsString());
        assertEquals("Verdi", customer.get("lastname").getAsString());

        // Robolectric does not deliver a finished activity's result by itself, so the sign-up's
        // code and data are passed to the login screen by hand. The wait below shows the login
        // completing from that result.
        shadowOf(login).receiveResult(started.intent, shadowOf(signUp).getResultCode(), shadowOf(signUp).getResultIntent());
        waitFor(() -> ActivityUtils.isLoggedIn(login));
        assertEquals(customer.get("id").getAsString(), ActivityUtils.getCustomerId(login));
        assertEquals("Laura Verdi", ActivityUtils.getDisplayName(login));
    }

    @Test
    public void aGoogleAccountWithoutCustomerSignsUpWithItsProfileThenLogsIn() {
        // Set before the login screen is built and cleared in stopServer. The new customer ends up
        // under this e-mail.
        System.setProperty("google.email", "anna.bianchi@example.com");
        System.setProperty("google.code", "google-code-anna");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.google_login_button).performClick();
        // The first start-for-result is the Google sign-in. Answering it with RESULT_OK and an
        // empty intent lets the login go on to the account that has no customer yet.
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        AtomicReference<ShadowActivity.IntentForResult> started = new AtomicReference<>();
        // Each poll takes the next start-for-result off the queue and keeps it only once one with
        // request code 501 turns up, so earlier starts are dropped. A poll that finds nothing
        // leaves null, and the check fails until a later poll.
        waitFor(() -> started.updateAndGet(s -> s != null && s.requestCode == 501 ? s : shadowOf(login).getNextStartedActivityForResult()) != null
                && started.get().requestCode == 501);
        assertEquals(SignUpActivity.class.getName(), started.get().intent.getComponent().getClassName());

        // The null leaves the e-mail row as the screen filled it from the account, so only the
        // password is typed.
        SignUpActivity signUp = fill(started.get().intent, null, "pass5678");
        waitFor(signUp::isFinishing);
        // The names were never typed, so the first and last name checked below reached the server
        // from the account's profile.
        JsonObject customer = server.customerOf("anna.bianchi@example.com");
        assertEquals("Anna", customer.get("firstname").getAsString());
        assertEquals("Bianchi", customer.get("lastname").getAsString());

        shadowOf(login).receiveResult(started.get().intent, shadowOf(signUp).getResultCode(), shadowOf(signUp).getResultIntent());
        waitFor(() -> ActivityUtils.isLoggedIn(login));
        assertEquals(customer.get("id").getAsString(), ActivityUtils.getCustomerId(login));
        assertEquals("Google", ApiClient.session(login).getString("provider", null));
    }

    @Test
    public void aRequiredFieldLeftEmptyIsRefusedBeforeAnyCall() {
        // Birthday and card are left untouched here, as in the photo test, which is accepted. The
        // refusal therefore comes from the last name typed as empty.
        SignUpActivity signUp = fill(new Intent(context(), SignUpActivity.class), "laura.verdi@example.com", "pass1234", null, null, "Laura", "");
        assertEquals(context().getString(R.string.custom_fields_error), snackbar(signUp));
        assertFalse(signUp.isFinishing());
        assertNull(server.customerOf("laura.verdi@example.com"));
    }

    @Test
    public void anInvalidEmailDateOrCardNumberIsRefusedBeforeAnyCall() {
        // Each row changes one field of otherwise valid input: an e-mail with no top-level domain,
        // a year-first date, then a card number with a space.
        String[][] invalid = {{"laura.verdi@example", "31-12-1990", "1234"}, {"laura.verdi@example.com", "1990-12-31", "1234"},
                {"laura.verdi@example.com", "31-12-1990", "12 34"}};
        for (String[] values : invalid) {
            SignUpActivity signUp = fill(new Intent(context(), SignUpActivity.class), values[0], "pass1234", values[1], values[2], "Laura", "Verdi");
            assertEquals(context().getString(R.string.custom_fields_error), snackbar(signUp));
            assertFalse(signUp.isFinishing());
        }
        // Checked once after all three tries, since any of them reaching the server would have
        // created this customer.
        assertNull(server.customerOf("laura.verdi@example.com"));
    }

    @Test
    public void aPhotoChosenForTheDocumentIsSentWithTheSignUp() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        SignUpActivity signUp = open(new Intent(context(), SignUpActivity.class));
        ((RecyclerView) signUp.findViewById(R.id.sign_up_fields)).getChildAt(4).findViewById(R.id.file_view).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2); // the gallery
        Intent gallery = shadowOf(signUp).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // Five bytes are written so that the stored size below can be matched exactly.
        File photo = File.createTempFile("photo", ".jpg");
        Files.write(photo.toPath(), new byte[] {1, 2, 3, 4, 5});
        // The gallery result is delivered by hand, with a file URI pointing at that photo.
        shadowOf(signUp).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        send(signUp, "laura.verdi@example.com", "pass1234", null, null, "Laura", "Verdi");
        waitFor(signUp::isFinishing);
        JsonObject document = server.customerOf("laura.verdi@example.com").getAsJsonObject("id_document");
        // The server gets the document under a name the app gives it, not under the temporary
        // file's name.
        assertEquals("id_document.jpg", document.get("name").getAsString());
        assertEquals(5, document.get("size").getAsInt());
    }

    @Test
    public void aCameraDeniedForGoodIsReportedInsteadOfAskedAgain() {
        // Only storage is granted, so tapping the document row has to ask for the camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SignUpActivity signUp = open(new Intent(context(), SignUpActivity.class));
        ((RecyclerView) signUp.findViewById(R.id.sign_up_fields)).getChildAt(4).findViewById(R.id.file_view).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(signUp).getLastRequestedPermission();
        // The reply marks the first requested permission granted and the second denied.
        signUp.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        // The same request object means no new permission request followed the denial.
        assertSame(asked, shadowOf(signUp).getLastRequestedPermission());
        assertEquals("No permission granted", snackbar(signUp));
    }

    @Test
    public void anEmailAlreadyUsedIsRefusedWithTheServersMessage() {
        // The address differs from the seeded customer's only in letter case, and the server still
        // refuses it.
        SignUpActivity signUp = fill(new Intent(context(), SignUpActivity.class), "Mario.Rossi@example.com", "other", null, null, "Mario", "Bis");
        assertEquals("An account with this e-mail already exists", snackbar(signUp));
        assertFalse(signUp.isFinishing());
        // The seeded password is unchanged, so the refused sign-up did not overwrite the existing
        // customer.
        assertEquals("secret123", server.customerOf("mario.rossi@example.com").get("password").getAsString());
    }
}
