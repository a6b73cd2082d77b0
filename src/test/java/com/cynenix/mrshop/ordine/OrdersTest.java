/*
 * Exercises the order screens under Robolectric against a local ShopServer: the order list and its
 * currency, returns, chat on an order, and the customer-service form. setUp starts the server,
 * logs the seeded customer in through ShopApi and runs the splash, keeping the intent it starts
 * for the drawer test. texts, screen and list read what a screen shows by walking its views
 * depth-first, laying out each RecyclerView so its rows exist. open builds any screen from an
 * intent retargeted at it. Results that cross screens are checked both on screen and through the
 * server or the API.
 */
package com.cynenix.mrshop.ordine;

import static com.cynenix.mrshop.ShopTestSupport.analyticsAnswered;
import static com.cynenix.mrshop.ShopTestSupport.context;
import static com.cynenix.mrshop.ShopTestSupport.startServer;
import static com.cynenix.mrshop.ShopTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cynenix.gmsoftair.R;
import com.cynenix.mrshop.assistance.view.AssistanceChatActivity;
import com.cynenix.mrshop.base.view.DrawerMainActivity;
import com.cynenix.mrshop.base.view.SplashScreenActivity;
import com.cynenix.mrshop.returns.view.OrderReturnActivity;
import com.cynenix.mrshop.returns.view.OrderReturnDetailsActivity;
import com.cynenix.mrshop.returns.view.OrderReturnHistoryActivity;
import com.cynenix.mrshop.settings.SettingsTest;
import com.cynenix.mrshop.settings.view.CurrencyActivity;
import com.cynenix.mrshop.settings.view.CustomerServiceActivity;
import com.cynenix.shopserver.ShopServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import unnamed.ApiResponse;
import unnamed.ProductApi;
import unnamed.ShopApi;

@RunWith(RobolectricTestRunner.class)
public class OrdersTest {
    private ShopServer server;
    /**
     * The intent the splash starts once it has stored the config; only the drawer test builds its
     * screen from it.
     */
    private Intent home;

    /** The seeded customer logged in, and the launch run so that the shop's config is stored. */
    @Before
    public void setUp() throws Exception {
        server = startServer();
        analyticsAnswered();
        AtomicReference<ApiResponse<Boolean>> login = new AtomicReference<>();
        // The callback fills login, and the wait below holds until it does, so the login has
        // finished before the splash is built.
        ShopApi.INSTANCE.loginWithEmail(context(), "mario.rossi@example.com", "secret123", login::set);
        waitFor(() -> login.get() != null);
        home = nextStarted(Robolectric.buildActivity(SplashScreenActivity.class).setup().get());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static Intent nextStarted(Activity activity) {
        AtomicReference<Intent> next = new AtomicReference<>();
        // Each poll takes one intent off Robolectric's queue of started activities. compareAndSet
        // stores it even when it is null, so a poll that finds nothing returns false and the next
        // one tries again. Once an intent is stored, the first check ends the wait.
        waitFor(() -> next.get() != null || next.compareAndSet(null, shadowOf(activity).getNextStartedActivity()) && next.get() != null);
        return next.get();
    }

    /** The texts that the view shows, in order. */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof RecyclerView) {
            // A RecyclerView creates row views only when it is laid out, so it is measured and
            // laid out at a fixed 480 by 2000 size before its children are read.
            view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 480, 2000);
        }
        // An EditText is a TextView, so typed and pre-filled inputs are read too. isShown leaves
        // out views hidden by themselves or by a parent.
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    private static List<String> screen(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    private static RecyclerView list(Activity activity, int id, int count) {
        RecyclerView list = activity.findViewById(id);
        // Waits on the adapter's item count rather than on laid-out children, then calls texts
        // only for its layout effect, so getChildAt works for the caller.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        texts(list);
        return list;
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setClass changes the passed intent itself, so an intent taken from another screen, such
        // as the order picker's, is retargeted at the screen built here.
        return Robolectric.buildActivity(screen, intent.setClass(context(), screen)).setup().get();
    }

    @Test
    public void orderListShowsTheCustomersOrdersNewestFirst() {
        OrderListActivity activity = open(OrderListActivity.class, new Intent());
        // Two orders for the seeded customer. Row 0 is the newer one, read as order 1002 in the
        // picker test, and row 1 is order 1001, as its chat extra shows.
        RecyclerView list = list(activity, R.id.order_list, 2);
        List<String> first = texts(list.getChildAt(0));
        assertEquals("PLMDHTRUE", first.get(0));
        // The amount is checked by its digits alone here; its full formatting is checked after the
        // currency switch in the next test.
        assertTrue(first.get(1), first.get(1).startsWith("2026-11-20 · Shipped · ") && first.get(1).contains("58"));
        assertEquals("KXBRQWJZA", texts(list.getChildAt(1)).get(0));

        list.getChildAt(1).findViewById(R.id.order_chat).performClick();
        // The chat receives the order's id, not the reference shown in the row.
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(AssistanceChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("1001", chat.getStringExtra("idOrder"));
    }

    @Test
    public void anOrderPlacedInEurosReadsInDollarsAfterTheSwitch() {
        // The currency is switched before the order list is built, so the list formats the amount
        // in dollars from the start.
        SettingsTest.tap(Robolectric.buildActivity(CurrencyActivity.class).setup().get(), "USD");
        RecyclerView list = list(open(OrderListActivity.class, new Intent()), R.id.order_list, 2);
        // 58.00 EUR at the shop's rate of 1.1
        assertEquals("2026-11-20 · Shipped · $63.80", texts(list.getChildAt(0)).get(1));
    }

    @Test
    public void aReturnOfOneLineShowsInTheHistoryAndItsDetails() {
        // Order 1001 is the one with reference KXBRQWJZA, as the history row below confirms; its
        // two lines fill the list.
        OrderReturnActivity activity = open(OrderReturnActivity.class, new Intent().putExtra(OrderReturnActivity.ID_KEY, "1001"));
        RecyclerView lines = list(activity, R.id.return_lines, 2);
        lines.getChildAt(1).performClick(); // Canvas sneakers
        ((EditText) activity.findViewById(R.id.notes)).setText("Too small");
        // Runs the work posted by the click and the text change, so the options menu is current
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(activity).getOptionsMenu().findItem(R.id.action_return).isVisible());
        activity.onOptionsItemSelected(shadowOf(activity).getOptionsMenu().findItem(R.id.action_return));
        // The send is asynchronous, and the confirmation dialog showing marks the return as
        // accepted.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(context().getString(R.string.form_sent_successfully),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());

        OrderReturnHistoryActivity history = open(OrderReturnHistoryActivity.class, new Intent());
        RecyclerView returns = list(history, R.id.return_history_list, 1);
        // The date line carries today's date, because the return was made during this test.
        assertEquals(List.of("Return 1: Waiting for confirmation", "Order KXBRQWJZA, " + java.time.LocalDate.now()),
                texts(returns.getChildAt(0)));
        returns.getChildAt(0).performClick();
        // The intent comes from the history row's click, and open retargets it at the details
        // screen while keeping its extras.
        OrderReturnDetailsActivity details = open(OrderReturnDetailsActivity.class, shadowOf(history).getNextStartedActivity());
        list(details, R.id.order_return_list, 1);
        List<String> shown = screen(details);
        assertTrue(shown.toString(), shown.contains(context().getString(R.string.order_ref) + " KXBRQWJZA"));
        assertTrue(shown.toString(), shown.contains(java.time.LocalDate.now() + ". Reason: Too small"));
        // Only the chosen line is in the return, with its quantity, matching the single row waited
        // for above.
        assertTrue(shown.toString(), shown.contains("1 × Canvas sneakers"));
    }

    @Test
    public void theDrawersReturnsEntryOpensTheReturnsHistory() {
        DrawerMainActivity activity = Robolectric.buildActivity(DrawerMainActivity.class, home).setup().get();
        activity.getDrawer().setSelection(21L, true);
        assertEquals(OrderReturnHistoryActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aReturnWithNoLineChosenIsRefused() {
        OrderReturnActivity activity = open(OrderReturnActivity.class, new Intent().putExtra(OrderReturnActivity.ID_KEY, "1001"));
        list(activity, R.id.return_lines, 2);
        // With no line chosen the return item is hidden. It is therefore selected below through a
        // RoboMenuItem carrying its id, which still reaches the activity's handler.
        assertFalse(shadowOf(activity).getOptionsMenu().findItem(R.id.action_return).isVisible());
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_return));
        waitFor(() -> screen(activity).contains(context().getString(R.string.error_generic)));

        AtomicReference<JsonArray> returns = new AtomicReference<>();
        // The server's return history, read through the API rather than a screen, shows that no
        // return was recorded.
        ProductApi.INSTANCE.requestHistory(context(), returns::set);
        waitFor(() -> returns.get() != null);
        assertEquals(0, returns.get().size());
    }

    @Test
    public void aChatMessageOnAnOrderIsListed() {
        AssistanceChatActivity activity = open(AssistanceChatActivity.class, new Intent().putExtra("idOrder", "1002"));
        // the screen's first load ends before the user types, as its late reply would empty the list
        list(activity, R.id.chat_list, 0);
        ((EditText) activity.findViewById(R.id.message_input)).setText("Where is my parcel?");
        activity.findViewById(R.id.send_button).performClick();
        // The list now waits for one row: the message just sent.
        RecyclerView chat = list(activity, R.id.chat_list, 1);
        assertEquals("Where is my parcel?", texts(chat.getChildAt(0)).get(0));
        // The input is emptied after the send.
        assertEquals("", ((EditText) activity.findViewById(R.id.message_input)).getText().toString());
    }

    /** The contact form with its subject loaded, the e-mail of the customer filled in. */
    private static CustomerServiceActivity contactForm() {
        CustomerServiceActivity activity = open(CustomerServiceActivity.class, new Intent());
        // Waiting for the subject's text means the form's data has loaded before anything is
        // typed.
        waitFor(() -> screen(activity).contains("Orders and shipping"));
        assertEquals("mario.rossi@example.com", ((EditText) activity.findViewById(R.id.email_input)).getText().toString());
        ((EditText) activity.findViewById(R.id.message_input)).setText("The wallet has a scratch.");
        return activity;
    }

    @Test
    public void theContactFormSendsThePickedOrderAndAnImage() throws Exception {
        CustomerServiceActivity activity = contactForm();
        activity.findViewById(R.id.order_input).performClick();
        // The order field starts the order list for a result, and that same intent is used to
        // build the picker.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        OrderListActivity orders = open(OrderListActivity.class, pick);
        // Tapping the newest order while picking finishes the list. Its result is handed back by
        // hand, because Robolectric does not deliver it.
        list(orders, R.id.order_list, 2).getChildAt(0).performClick();
        assertTrue(orders.isFinishing());
        shadowOf(activity).receiveResult(pick, shadowOf(orders).getResultCode(), shadowOf(orders).getResultIntent());
        assertEquals("1002", ((TextView) activity.findViewById(R.id.order_input)).getText().toString());

        // Both media permissions are granted up front, and the assert below shows the button going
        // straight to the document picker.
        shadowOf(activity.getApplication()).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES, android.Manifest.permission.READ_MEDIA_VIDEO);
        activity.findViewById(R.id.attachment_button).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        File photo = File.createTempFile("photo", ".jpeg");
        Files.write(photo.toPath(), new byte[] {1, 2, 3, 4, 5});
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The shown name is checked only for the picked file's extension; the server is expected
        // to receive the same name.
        String attachment = ((TextView) activity.findViewById(R.id.attachment_name)).getText().toString();
        assertTrue(attachment, attachment.endsWith(".jpeg"));
        assertTrue(photo.exists()); // the user's own picture stays

        activity.findViewById(R.id.terms_check).performClick();
        activity.findViewById(R.id.send_button).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The dialog showing marks the send as done, so the server's first contact message is this
        // one.
        JsonObject sent = server.contactMessages().get(0);
        assertEquals("mario.rossi@example.com", sent.get("email").getAsString());
        assertEquals("1002", sent.get("id_order").getAsString());
        assertEquals("1", sent.get("id_contact").getAsString());
        assertEquals("The wallet has a scratch.", sent.get("message").getAsString());
        assertEquals(attachment, sent.getAsJsonObject("file").get("name").getAsString());
        // The five bytes written above arrive as the file's size.
        assertEquals(5, sent.getAsJsonObject("file").get("size").getAsInt());
    }

    @Test
    public void theContactFormWantsTheTermsAcceptedAndAValidEmail() {
        CustomerServiceActivity activity = contactForm();
        activity.findViewById(R.id.send_button).performClick();
        // Sending without the terms box ticked gives the terms warning first.
        waitFor(() -> screen(activity).contains(context().getString(R.string.warning_select_order_terms)));

        activity.findViewById(R.id.terms_check).performClick();
        ((EditText) activity.findViewById(R.id.email_input)).setText("mario.rossi@example");
        activity.findViewById(R.id.send_button).performClick();
        waitFor(() -> screen(activity).contains(context().getString(R.string.mail_notification_mail_error)));
        // Lets pending work finish before checking that neither send reached the server.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(server.contactMessages().isEmpty());
    }
}
