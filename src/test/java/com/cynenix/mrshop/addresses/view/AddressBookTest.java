/*
 * Exercises the address book screens end to end against a ShopServer started for each test from
 * the seed data. Each test logs in through ShopApi and runs the splash so that the shop's config
 * is stored. It then builds the list or form activities, drives their views, and checks both the
 * screen and the addresses the server holds. The waits poll while running the main looper, since
 * list rows and server replies arrive asynchronously, and the server is stopped after every test.
 */
package com.cynenix.mrshop.addresses.view;

import static com.cynenix.mrshop.ShopTestSupport.analyticsAnswered;
import static com.cynenix.mrshop.ShopTestSupport.context;
import static com.cynenix.mrshop.ShopTestSupport.startServer;
import static com.cynenix.mrshop.ShopTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cynenix.gmsoftair.R;
import com.cynenix.shopserver.ShopServer;
import com.google.gson.JsonObject;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import unnamed.ActivityUtils;
import unnamed.ApiResponse;
import unnamed.DbHelper;
import unnamed.ApiClient;
import unnamed.ShopApi;

@RunWith(RobolectricTestRunner.class)
public class AddressBookTest {
    /**
     * The account the seed data knows; the server keys its addresses by it.
     */
    private static final String EMAIL = "mario.rossi@example.com";
    private ShopServer server;

    @After
    public void stopServer() {
        // The null check covers a test that fails before startServer has returned.
        if (server != null) {
            server.stop();
        }
    }

    private void loggedIn() throws Exception {
        // startServer also resets the bus and points the app at the server; the consent flag keeps
        // the first-run question from appearing.
        server = startServer();
        analyticsAnswered();
        AtomicReference<ApiResponse<Boolean>> login = new AtomicReference<>();
        ShopApi.INSTANCE.loginWithEmail(context(), EMAIL, "secret123", login::set);
        // The login reply arrives through the main looper, so it is awaited with waitFor rather
        // than read at once.
        waitFor(() -> login.get() != null);
        assertTrue(login.get().getData());
        // the launch stores the shop's config (palette) that the screens read
        Activity splash = Robolectric.buildActivity(com.cynenix.mrshop.base.view.SplashScreenActivity.class).setup().get();
        // A started next activity means the splash has finished loading; that activity itself is
        // never built.
        waitFor(() -> shadowOf(splash).getNextStartedActivity() != null);
    }

    private static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.lista_indirizzi);
    }

    private static String title(Activity activity, int row) {
        RecyclerView list = list(activity);
        // Returns null while the row is not yet laid out, so callers keep polling instead of
        // failing on a missing child.
        return list.getChildCount() <= row ? null
                : ((TextView) list.getChildAt(row).findViewById(R.id.address_title)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void type(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    /** Taps the view that opens a picker and picks the item. */
    private static void pick(Activity activity, int id, int item) {
        activity.findViewById(id).performClick();
        // The latest alert dialog is the picker that the tap just opened.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        // Idling runs the item's click handlers, so the chosen value is on screen when pick
        // returns.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static AddressActivity openForm(Intent intent) {
        AddressActivity form = Robolectric.buildActivity(AddressActivity.class, intent).setup().get();
        // The country field shows the R.string.state text until the form fills it in, which marks
        // the form as ready.
        waitFor(() -> !text(form, R.id.country_name).equals(form.getString(R.string.state)));
        return form;
    }

    @Test
    public void listAddInACountryWithStatesEditAndDelete() throws Exception {
        loggedIn();
        ActivityController<AddressesListActivity> controller = Robolectric.buildActivity(AddressesListActivity.class).setup();
        AddressesListActivity activity = controller.get();
        // Row 0 is the seed data's only address; the list loads asynchronously, hence the wait.
        waitFor(() -> "Home".equals(title(activity, 0)));

        activity.findViewById(R.id.action_add).performClick();
        AddressActivity form = openForm(shadowOf(activity).getNextStartedActivity());
        assertEquals("France", text(form, R.id.country_name));
        // The state row (the field's parent) is hidden for France and shown once Italy is picked,
        // as the next asserts check.
        assertEquals(View.GONE, ((View) form.findViewById(R.id.state_name).getParent()).getVisibility());
        pick(form, R.id.country_name, 1);
        assertEquals("Italy", text(form, R.id.country_name));
        assertEquals(View.VISIBLE, ((View) form.findViewById(R.id.state_name).getParent()).getVisibility());
        // The state picker reads country 10's states from the local database, so the test waits
        // until all three are stored before picking.
        waitFor(() -> DbHelper.getInstance().findStatesByCountry("10").size() == 3);
        pick(form, R.id.state_name, 1);
        assertEquals("Roma", text(form, R.id.state_name));
        type(form, R.id.alias, "Office");
        type(form, R.id.name, "Mario");
        type(form, R.id.surname, "Rossi");
        type(form, R.id.address, "Via Nazionale 10");
        type(form, R.id.cap, "00184");
        type(form, R.id.citta, "Roma");
        type(form, R.id.telefono, "061234567");
        form.findViewById(R.id.address_save).performClick();
        waitFor(form::isFinishing);
        // The new address gets id 2, next to the seed address 1; id_state 2 is the state picked at
        // index 1.
        JsonObject added = server.addressesOf(EMAIL).get("2");
        assertEquals("Via Nazionale 10", added.get("address1").getAsString());
        assertEquals("2", added.get("id_state").getAsString());

        // Pausing and resuming the list makes it reload, which brings in the new row.
        controller.pause().resume();
        waitFor(() -> "Office".equals(title(activity, 1)));
        list(activity).getChildAt(1).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals("2", edit.getStringExtra("id_address"));
        AddressActivity editForm = openForm(edit);
        // The edit form fills asynchronously; the state name appearing shows the stored address
        // has been loaded.
        waitFor(() -> "Roma".equals(text(editForm, R.id.state_name)));
        assertEquals("Via Nazionale 10", text(editForm, R.id.address));
        type(editForm, R.id.address, "Via Cavour 5");
        editForm.findViewById(R.id.address_save).performClick();
        waitFor(editForm::isFinishing);
        assertEquals("Via Cavour 5", server.addressesOf(EMAIL).get("2").get("address1").getAsString());

        controller.pause().resume();
        waitFor(() -> "Office".equals(title(activity, 1)));
        list(activity).getChildAt(1).findViewById(R.id.iv_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for the row to disappear rather than checking at once, since the delete's reply
        // arrives later.
        waitFor(() -> list(activity).getChildCount() == 1);
        assertEquals(java.util.Set.of("1"), server.addressesOf(EMAIL).keySet());
    }

    @Test
    public void expiredTokenOnDeleteLogsInAgainWithTheStoredPasswordAndDeletes() throws Exception {
        loggedIn();
        AddressesListActivity activity = Robolectric.buildActivity(AddressesListActivity.class).setup().get();
        waitFor(() -> "Home".equals(title(activity, 0)));
        // Expired tokens make the delete unauthorized, and the refresh token is removed as well;
        // the test then checks that the delete still lands and the session survives.
        server.expireTokens();
        ApiClient.session(context()).edit().remove("refreshToken").commit();
        list(activity).getChildAt(0).findViewById(R.id.iv_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> server.addressesOf(EMAIL).isEmpty());
        // The retry path kept the user signed in rather than logging out.
        assertTrue(ActivityUtils.isLoggedIn(activity));
    }

    @Test
    public void selectModeReturnsTheTappedAddress() throws Exception {
        loggedIn();
        // shipping with addressId 1 opens the list in select mode with address 1 marked.
        Intent intent = new Intent(context(), AddressesListActivity.class).putExtra("shipping", true).putExtra("addressId", "1");
        AddressesListActivity activity = Robolectric.buildActivity(AddressesListActivity.class, intent).setup().get();
        waitFor(() -> "Home".equals(title(activity, 0)));
        assertEquals(View.VISIBLE, list(activity).getChildAt(0).findViewById(R.id.iv_check).getVisibility());
        list(activity).getChildAt(0).performClick();
        assertTrue(activity.isFinishing());
        // 300 is the result code the list returns for a chosen address, with its id in the id
        // extra.
        assertEquals(300, shadowOf(activity).getResultCode());
        assertEquals("1", shadowOf(activity).getResultIntent().getStringExtra("id"));
    }

    @Test
    public void anEmptyRequiredFieldIsRefused() throws Exception {
        loggedIn();
        // A bare intent opens the form for a new address in the default country.
        AddressActivity form = openForm(new Intent(context(), AddressActivity.class));
        // City, alias and phone are left empty; the refusal names the city.
        type(form, R.id.name, "Mario");
        type(form, R.id.surname, "Rossi");
        type(form, R.id.address, "Rue de Rivoli 1");
        type(form, R.id.cap, "75001");
        form.findViewById(R.id.address_save).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("City is required", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        assertFalse(form.isFinishing());
        // Still only the seed address, so nothing was added on the server.
        assertEquals(1, server.addressesOf(EMAIL).size());
    }
}
