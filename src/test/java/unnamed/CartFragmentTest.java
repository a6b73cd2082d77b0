/*
 * Drives the app's cart screen under Robolectric against a local shop server, which each test
 * starts and stopServer stops. Every test goes through openCart: it signs the seeded customer in
 * through ShopApi, takes the intent that the splash screen starts, opens the drawer's cart entry
 * and waits until the cart shows either a total or its empty text. The tests then use the screen
 * (quantity editor, delete buttons, discount dialogs). They check both what the list shows, read
 * back by texts, and what the server holds, fetched over HTTP by serverCart with the saved access
 * token.
 */
package unnamed;

import static com.cynenix.mrshop.ShopTestSupport.analyticsAnswered;
import static com.cynenix.mrshop.ShopTestSupport.context;
import static com.cynenix.mrshop.ShopTestSupport.startServer;
import static com.cynenix.mrshop.ShopTestSupport.waitFor;
import static com.cynenix.mrshop.ShopTestSupport.waitForReplies;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.cynenix.gmsoftair.R;
import com.cynenix.mrshop.base.view.DrawerMainActivity;
import com.cynenix.mrshop.base.view.SplashScreenActivity;
import com.cynenix.mrshop.vouchers.VoucherListActivity;
import com.cynenix.shopserver.ShopServer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CartFragmentTest {
    /**
     * Set by launch; it stays null when a test fails before the server starts, which is why
     * stopServer checks it.
     */
    private ShopServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    /** Logs the seeded customer in, launches the app and opens the cart from the drawer. */
    private DrawerMainActivity openCart(String... replacements) throws Exception {
        // setup() takes the activity through create, start and resume with the splash screen's
        // intent, so the shell starts as it would after the app's own launch.
        DrawerMainActivity activity = Robolectric.buildActivity(DrawerMainActivity.class, launch(replacements)).setup().get();
        waitForReplies(); // the home page shown, its wallet kept
        // Position 2 of the drawer is the entry that must lead to CartFragment, as the wait below
        // checks.
        activity.getDrawer().setSelection(2, true);
        // The cart counts as ready when CartFragment is current and either a row reads "Total" or
        // the empty-cart view is shown; the null check keeps the wait from failing before that
        // view exists.
        waitFor(() -> activity.getCurrentFragment() instanceof CartFragment && (texts(activity).contains("Total")
                || activity.findViewById(R.id.cart_empty) != null && activity.findViewById(R.id.cart_empty).isShown()));
        return activity;
    }

    /** Logs the seeded customer in and launches the app; returns the home screen's intent. */
    private Intent launch(String... replacements) throws Exception {
        // The replacements go straight to startServer, and the server is kept in the field so that
        // stopServer can end it after the test.
        server = startServer(replacements);
        analyticsAnswered();
        AtomicReference<ApiResponse<Boolean>> login = new AtomicReference<>();
        // The callback only stores its ApiResponse, and waitFor polls until one arrives whatever
        // its outcome, so a failed login surfaces only in later waits.
        ShopApi.INSTANCE.loginWithEmail(context(), "mario.rossi@example.com", "secret123", login::set);
        waitFor(() -> login.get() != null);
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        AtomicReference<Intent> home = new AtomicReference<>();
        // getNextStartedActivity hands each started intent out once, so the first non-null one is
        // kept in the AtomicReference; if the splash has not started anything yet,
        // compareAndSet(null, null) succeeds but home stays null and the wait goes on.
        waitFor(() -> (home.get() != null || home.compareAndSet(null, shadowOf(splash).getNextStartedActivity())) && home.get() != null);
        return home.get();
    }

    /** The texts that the cart list shows, row by row. */
    private static List<String> texts(DrawerMainActivity activity) {
        List<String> texts = new ArrayList<>();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        if (list != null) {
            // RecyclerView creates and binds its rows only during layout, so the list is measured
            // and laid out at a fixed 480 by 2000 pixels before its views are walked; rows below
            // that height are not read.
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 2000);
            collect(list, texts);
        }
        return texts;
    }

    /**
     * Depth-first walk that turns views into strings. EditText is tested before TextView because
     * it is one; it is written as "qty " plus its content even when hidden. Other TextViews count
     * only when VISIBLE, so a line might give "Cotton T-shirt", "€19.90", "qty 2".
     */
    private static void collect(View view, List<String> texts) {
        if (view instanceof EditText) {
            texts.add("qty " + ((EditText) view).getText());
        } else if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The cart that the server holds for the customer. */
    private JsonObject serverCart() throws Exception {
        // GET cart under the server's base URL; with the bearer token the server answers the
        // signed-in customer's cart, not a guest's.
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + "cart").openConnection();
        connection.setRequestProperty("Authorization", "Bearer " + ApiClient.session(context()).getString("accessToken", null));
        // HttpURLConnection's getInputStream throws an IOException on an error status, so a
        // refused token fails the test here instead of giving an error body.
        try (InputStreamReader reader = new InputStreamReader(connection.getInputStream(), "UTF-8")) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    private static View row(RecyclerView list, int position) {
        // Works only after the list has been laid out: findViewHolderForAdapterPosition gives null
        // for a row that is not bound, and this line then throws NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String dialogMessage() {
        // An AlertDialog shows its message in the android.R.id.message view; this reads it from
        // the most recently shown dialog.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work that the click posted to the main thread before the
        // test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void cartShowsLinesAndTotalsAndFollowsQuantityDeleteAndCoupon() throws Exception {
        DrawerMainActivity activity = openCart();
        List<String> shown = texts(activity);
        assertTrue(shown.toString(), shown.contains("Cotton T-shirt") && shown.contains("Leather wallet"));
        // The seeded cart holds the T-shirt at €19.90 twice and the wallet at €29.00: 2 × 19.90 +
        // 29.00 = €68.80.
        assertTrue(shown.toString(), shown.contains("€19.90") && shown.contains("qty 2") && shown.contains("€68.80"));

        EditText quantity = activity.findViewById(R.id.quantity_editor);
        quantity.setText("3");
        // The IME done action submits the typed quantity; the expected total is then 3 × 19.90 +
        // 29.00 = €88.70.
        quantity.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitFor(() -> texts(activity).contains("€88.70"));
        // The first item of the server's cart is the T-shirt, the line that the first quantity
        // editor on screen belongs to.
        assertEquals(3, serverCart().getAsJsonArray("items").get(0).getAsJsonObject().get("quantity").getAsInt());

        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Row 1 is the wallet; its delete button asks for confirmation, which confirm accepts.
        row(list, 1).findViewById(R.id.cart_item_delete).performClick();
        confirm();
        waitFor(() -> !texts(activity).contains("Leather wallet"));
        assertEquals(1, serverCart().getAsJsonArray("items").size());
        // With the wallet gone the total is 3 × 19.90 = €59.70.
        waitFor(() -> texts(activity).contains("€59.70"));

        // Typed in lower case; the server trims and upper-cases a code before looking it up, so
        // the stored coupon reads WELCOME10.
        typeCoupon(activity, "welcome10");
        waitFor(() -> texts(activity).contains("10% off your order"));
        // The server takes the percent off the products' total: 59.70 × 10 / 100 = 5.97, rounded
        // half up to cents, leaving 59.70 − 5.97 = €53.73.
        assertTrue(texts(activity).toString(), texts(activity).contains("-€5.97") && texts(activity).contains("€53.73"));
        assertEquals("WELCOME10", serverCart().getAsJsonObject("extra").get("coupon").getAsString());

        // The drawer is rebuilt when the badge changes, which opens the cart anew: look the list up again.
        activity.findViewById(R.id.recycler_view).findViewById(R.id.cart_rule_remove).performClick();
        confirm();
        waitFor(() -> !texts(activity).contains("10% off your order"));
        // With no coupon left, the server writes extra.coupon as JSON null.
        assertTrue(serverCart().getAsJsonObject("extra").get("coupon").isJsonNull());
    }

    @Test
    public void quantityOverTheStockIsCutToTheStock() throws Exception {
        DrawerMainActivity activity = openCart();
        EditText quantity = activity.findViewById(R.id.quantity_editor);
        // 30 asks for more than the 25 in stock. The line must end at 25, both shown and stored,
        // and the total is 25 × 19.90 + 29.00 = €526.50.
        quantity.setText("30");
        quantity.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitFor(() -> texts(activity).contains("€526.50"));
        assertTrue(texts(activity).contains("qty 25"));
        assertEquals(25, serverCart().getAsJsonArray("items").get(0).getAsJsonObject().get("quantity").getAsInt());
    }

    @Test
    public void unknownCouponShowsTheServersMessage() throws Exception {
        DrawerMainActivity activity = openCart();
        typeCoupon(activity, "nope");
        // The server upper-cases the code, so "nope" comes back in its message as NOPE, and the
        // cart's coupon must stay unset.
        waitFor(() -> dialogMessage().equals("The code NOPE is not valid"));
        assertTrue(serverCart().getAsJsonObject("extra").get("coupon").isJsonNull());
    }

    @Test
    public void emptyCartShowsTheEmptyText() throws Exception {
        // startServer gets this pair of strings as its replacements, and with them the customer's
        // cart is expected to open empty: the list hidden, the empty text shown.
        DrawerMainActivity activity = openCart("\"cart\": [", "\"cart\": [], \"old_cart\": [");
        assertEquals(View.GONE, activity.findViewById(R.id.recycler_view).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cart_empty).getVisibility());
    }

    @Test
    public void voucherChosenFromTheCartIsAppliedToIt() throws Exception {
        DrawerMainActivity activity = openCart();
        // Option 1 of the discount dialog starts VoucherListActivity instead of asking for a code.
        discountOption(activity, 1);
        // Robolectric records started activities without running them, so the recorded intent is
        // built into an activity by hand below.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(VoucherListActivity.class.getName(), intent.getComponent().getClassName());
        VoucherListActivity vouchers = Robolectric.buildActivity(VoucherListActivity.class, intent).setup().get();
        RecyclerView list = vouchers.findViewById(R.id.voucher_list);
        // Waits until the voucher list holds the 2 vouchers it gets from the server; only then is
        // it laid out so that its rows exist.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        View first = row(list, 0);
        // The code shown on the first row is what the server must hold as the cart's coupon at the
        // end.
        String code = ((TextView) first.findViewById(R.id.voucher_code)).getText().toString();
        first.performClick();
        confirm();
        // After the confirmed choice the voucher list finishes itself and must report RESULT_OK.
        waitFor(vouchers::isFinishing);
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(vouchers).getResultCode());
        assertEquals(code, serverCart().getAsJsonObject("extra").get("coupon").getAsString());
    }

    @Test
    public void theDiscountLabelShowsForTheWalletsCouponsOpensTheDiscountDialogAndHidesWithTheCartEmpty() throws Exception {
        // The replacement text gives the customer's cart a single line, product 3 once, so
        // deleting row 0 later empties the cart.
        DrawerMainActivity activity = openCart("\"cart\": [", "\"cart\": [{\"product_id\": \"3\", \"quantity\": 1}], \"old_cart\": [");
        View label = activity.findViewById(R.id.discount_label);
        // The label stands for the wallet's coupons, which the server sends with the home page as
        // "discounts" for a signed-in customer; the test waits until it is shown.
        waitFor(label::isShown);
        label.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The first entry of the discount dialog offers typing a code; typeCoupon relies on that
        // same position 0.
        assertEquals("Type a new code", dialog.getListView().getAdapter().getItem(0));
        dialog.dismiss();
        // Deleting the only line empties the cart, and the server also drops the coupons of an
        // empty cart; the label must then be GONE, not merely invisible.
        row(activity.findViewById(R.id.recycler_view), 0).findViewById(R.id.cart_item_delete).performClick();
        confirm();
        waitFor(() -> label.getVisibility() == View.GONE);
    }

    /** The cart's discount action from the activity's menu, then the option at [position] of its dialog. */
    private static void discountOption(DrawerMainActivity activity, int position) {
        // performIdentifierAction returns true only when the item exists and was handled, so the
        // assert fails if the menu has no discount action.
        assertTrue(shadowOf(activity).getOptionsMenu().performIdentifierAction(R.id.action_discount, 0));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Add a coupon: the discount option "new code", then the code typed in the input dialog. */
    private static void typeCoupon(DrawerMainActivity activity, String code) {
        discountOption(activity, 0);
        // The newest dialog is the code input that option 0 opened.
        Dialog input = ShadowDialog.getLatestDialog();
        // The input dialog's EditText is found by walking the window's decor view, not by an id.
        editText(input.getWindow().getDecorView()).setText(code);
        confirm();
    }

    /**
     * Depth-first search that returns the first EditText under the view, or null when there is
     * none; typeCoupon would then throw on setText.
     */
    private static EditText editText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                EditText found = editText(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
