/*
 * Walks the checkout under Robolectric from the logged-in home screen to the order summary, then
 * through each payment path against a local ShopServer. Each test checks the screen reached and
 * the order's state on the server. Every test starts its own server, mostly through
 * confirmedSummary, whose row argument picks the payment method and whose extra strings go to
 * startServer. next, open and list move from screen to screen by taking each started intent and
 * waiting for rows. The web paths are driven with get and navigate, which hit the server and then
 * the web view's client. The sheet and PayPal paths depend on static paidForTests flags, which
 * stopServer resets.
 */
package com.cynenix.mrshop.ordine;

import static com.cynenix.mrshop.ShopTestSupport.analyticsAnswered;
import static com.cynenix.mrshop.ShopTestSupport.context;
import static com.cynenix.mrshop.ShopTestSupport.startServer;
import static com.cynenix.mrshop.ShopTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.cynenix.gmsoftair.R;
import com.cynenix.mrshop.base.view.DrawerMainActivity;
import com.cynenix.mrshop.base.view.SplashScreenActivity;
import com.cynenix.mrshop.carrello.OrderAddressesActivity;
import com.cynenix.mrshop.carrello.OrderSummaryActivity;
import com.cynenix.mrshop.carrello.PaymentMethodsActivity;
import com.cynenix.mrshop.carrello.ShippingActivity;
import com.cynenix.shopserver.ShopServer;
import com.google.gson.JsonObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.braintreepayments.api.PayPalClient;
import com.stripe.android.paymentsheet.PaymentSheet;

import unnamed.ApiResponse;
import unnamed.PaymentOrder;
import unnamed.ShopifyCheckout;
import unnamed.ShopApi;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
    /**
     * Left null until a test starts it, because each test chooses its own server settings.
     */
    private ShopServer server;

    @After
    public void stopServer() {
        // These flags are static, so a flag one test sets would change the outcome of later tests
        // unless it is reset here.
        PaymentSheet.paidForTests = false;
        PayPalClient.paidForTests = false;
        // A test that failed before starting the server leaves the field null.
        if (server != null) {
            server.stop();
        }
    }

    private static Intent next(Activity activity) {
        AtomicReference<Intent> next = new AtomicReference<>();
        // Each check takes one started intent off the queue; a null result retries, and the first
        // non-null intent ends the wait.
        waitFor(() -> next.get() != null || next.compareAndSet(null, shadowOf(activity).getNextStartedActivity()) && next.get() != null);
        return next.get();
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // Unlike the order tests' helper, this one does not retarget the intent. The intents here
        // come from the app's own starts or are built with their class, so they already name their
        // screen.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static RecyclerView list(Activity activity, int id, int rows) {
        RecyclerView list = activity.findViewById(id);
        // Waits on laid-out rows, so getChildAt can be used on the returned list straight away.
        waitFor(() -> list.getChildCount() == rows);
        return list;
    }

    /** Logged in, the checkout from the home shell to the summary, paying with the method on row [row], confirmed. */
    private OrderSummaryActivity confirmedSummary(int row, String... replacements) throws Exception {
        // The server is started here with the caller's strings, so the shop's settings can differ
        // from test to test.
        server = startServer(replacements);
        analyticsAnswered();
        AtomicReference<ApiResponse<Boolean>> login = new AtomicReference<>();
        // The callback fills login, and the wait holds until it does, so the login has finished
        // before the splash is built.
        ShopApi.INSTANCE.loginWithEmail(context(), "mario.rossi@example.com", "secret123", login::set);
        waitFor(() -> login.get() != null);
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        DrawerMainActivity main = open(DrawerMainActivity.class, next(splash));
        // The checkout starts from the home screen's navigator, and each next call below takes the
        // screen that the previous one started.
        main.getNavigator().openCheckout();
        OrderAddressesActivity addresses = open(OrderAddressesActivity.class, next(main));
        TextView shippingAddress = addresses.findViewById(R.id.shipping_section).findViewById(R.id.address_title);
        // Waits until the shipping address has loaded and shows its title before continuing.
        waitFor(() -> "Home".equals(shippingAddress.getText().toString()));
        addresses.findViewById(R.id.continue_button).performClick();
        PaymentMethodsActivity payment = open(PaymentMethodsActivity.class, next(addresses));
        // Six methods are offered. Rows 2, 3 and 4 lead to the payment sheet, the web payment and
        // the AmazonPaymentActivity pages. Row 5 leads to the phone-number method, unless strings
        // passed to startServer put another method there.
        list(payment, R.id.payment_recycler, 6).getChildAt(row).performClick();
        payment.findViewById(R.id.continue_button).performClick();
        ShippingActivity shipping = open(ShippingActivity.class, next(payment));
        // Picks the first of two shipping options; the one custom field of this step is filled
        // just below.
        list(shipping, R.id.shipping_recycler, 2).getChildAt(0).performClick();
        ((EditText) list(shipping, R.id.custom_fields_recycler, 1).getChildAt(0).findViewById(R.id.text_field)).setText("Rossi");
        shipping.findViewById(R.id.continue_button).performClick();
        OrderSummaryActivity summary = open(OrderSummaryActivity.class, next(shipping));
        // The summary has two rows, matching the two lines later counted on a re-placed order.
        list(summary, R.id.recycler_view, 2);
        ((CheckBox) summary.findViewById(R.id.terms_checkbox)).setChecked(true);
        // Confirming places the order; what starts next depends on the payment method and is left
        // to the caller.
        summary.findViewById(R.id.confirm_button).performClick();
        return summary;
    }

    /** The browser asks for [url]. */
    private static void get(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // HttpURLConnection sends the request only when it needs the response, so reading the
        // response code makes the server see it; the body is never read.
        connection.getResponseCode();
        connection.disconnect();
    }

    /** The browser goes to [url]: the server sees the request, then the web view's client is asked about it. */
    private static void navigate(Activity screen, String url) throws Exception {
        get(url);
        WebView webView = screen.findViewById(R.id.web_view);
        // Robolectric's WebView loads no pages, so the client is asked directly with a main-frame
        // GET made by a gesture and not a redirect. The returned decision is not checked.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        });
    }

    private WebPaymentActivity webPayment() throws Exception {
        // Row 3 is the web payment. Its started intent carries the PaymentOrder whose URL the
        // screen should load.
        Intent intent = next(confirmedSummary(3));
        PaymentOrder order = (PaymentOrder) intent.getSerializableExtra("paymentOrder");
        WebPaymentActivity screen = open(WebPaymentActivity.class, intent);
        assertEquals(order.getUrl(), shadowOf((WebView) screen.findViewById(R.id.web_view)).getLastLoadedUrl());
        return screen;
    }

    private String lastOrderState() {
        // The newest order is the last one in the server's list, so the list must not be empty.
        return server.orders().get(server.orders().size() - 1).get("state").getAsString();
    }

    private static String shown(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theWebPaymentsSuccessUrlPaysTheOrderAndThanksShowsIt() throws Exception {
        WebPaymentActivity screen = webPayment();
        // The order is placed but not yet paid until the success URL is visited.
        JsonObject order = server.orders().get(server.orders().size() - 1);
        assertEquals("Awaiting payment", order.get("state").getAsString());
        String page = shadowOf((WebView) screen.findViewById(R.id.web_view)).getLastLoadedUrl();
        // The page URL with payment/page swapped for payment/success; the query that names the
        // order is kept.
        navigate(screen, page.replace("payment/page", "payment/success"));
        ThanksActivity thanks = open(ThanksActivity.class, next(screen));
        assertEquals("Payment accepted", lastOrderState());
        assertEquals("Your order " + order.get("reference").getAsString() + " is paid.", shown(thanks, R.id.thanks_message));
        // The web screen finishes once it has started the thanks screen.
        waitFor(screen::isFinishing);
    }

    @Test
    public void theWebPaymentsFailureUrlShowsTheFailure() throws Exception {
        WebPaymentActivity screen = webPayment();
        String page = shadowOf((WebView) screen.findViewById(R.id.web_view)).getLastLoadedUrl();
        navigate(screen, page.replace("payment/page", "payment/failure"));
        ThanksActivity thanks = open(ThanksActivity.class, next(screen));
        assertEquals("Payment error", lastOrderState());
        assertEquals("The payment could not be completed.", shown(thanks, R.id.thanks_message));
        assertEquals(context().getString(R.string.order_failed), shown(thanks, R.id.thanks_title));
    }

    /** Amazon Pay's pages, opened on the placed order's page; driven to its [end] page, the screen that follows. */
    private ThanksActivity amazonPayEndingOn(String end) throws Exception {
        AmazonPaymentActivity screen = open(AmazonPaymentActivity.class, next(confirmedSummary(4)));
        String page = shadowOf((WebView) screen.findViewById(R.id.web_view)).getLastLoadedUrl();
        // The screen opens the server's page for the newest order, named by its id in the query.
        assertEquals(server.baseUrl() + "payment/page?id_order=" + server.orders().get(server.orders().size() - 1).get("id").getAsString(), page);
        CookieManager.getInstance().setCookie(page, "session=c2Vzc2lvbg=="); // the page's session, base64 with its padding
        // The end page reaches the server first and the screen's client afterwards, as it would in
        // a browser.
        navigate(screen, page.replace("payment/page", "payment/" + end));
        return open(ThanksActivity.class, next(screen));
    }

    @Test
    public void amazonPaysSuccessUrlPaysTheOrderAndThanksShowsIt() throws Exception {
        ThanksActivity thanks = amazonPayEndingOn("success");
        // The pages' cookie stays whole as the app copies the cookies.
        assertEquals("session=c2Vzc2lvbg==", CookieManager.getInstance().getCookie(server.baseUrl()));
        assertEquals("Payment accepted", lastOrderState());
        String reference = server.orders().get(server.orders().size() - 1).get("reference").getAsString();
        assertEquals("Your order " + reference + " is paid.", shown(thanks, R.id.thanks_message));
    }

    @Test
    public void amazonPaysFailureUrlShowsTheFailure() throws Exception {
        ThanksActivity thanks = amazonPayEndingOn("failure");
        assertEquals("Payment error", lastOrderState());
        assertEquals("The payment could not be completed.", shown(thanks, R.id.thanks_message));
        assertEquals(context().getString(R.string.order_failed), shown(thanks, R.id.thanks_title));
    }

    @Test
    public void shopifyCheckoutsPollReportsTheOrdersState() throws Exception {
        // The strings given to startServer add isShopify to the config next to the drawer home
        // layout.
        server = startServer("\"homeLayout\": \"drawer\",", "\"homeLayout\": \"drawer\", \"isShopify\": true,");
        analyticsAnswered();
        AtomicReference<Object> login = new AtomicReference<>();
        ShopApi.INSTANCE.loginWithEmail(context(), "mario.rossi@example.com", "secret123", login::set);
        waitFor(() -> login.get() != null);
        // Emptied so that the wait after the second login is not satisfied by the first login's
        // result.
        login.set(null);
        ShopApi.INSTANCE.loginWithShopify(context(), login::set);
        waitFor(() -> login.get() != null);
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // The splash is needed only for its stored config; the home intent it starts is taken off
        // the queue and dropped.
        next(splash);
        // The summary is opened directly on the web checkout method instead of walking through the
        // earlier checkout steps.
        OrderSummaryActivity summary = open(OrderSummaryActivity.class,
                new Intent(context(), OrderSummaryActivity.class).putExtra("paymentMethodName", OrderSummaryActivity.SHOPIFY_WEB_CHECKOUT));
        list(summary, R.id.recycler_view, 2);
        ((CheckBox) summary.findViewById(R.id.terms_checkbox)).setChecked(true);
        summary.findViewById(R.id.confirm_button).performClick();
        Intent intent = next(summary);
        // The started intent carries the checkout under the shopifyPaymentId key, and its web URL
        // is what the screen loads.
        ShopifyCheckout checkout = (ShopifyCheckout) intent.getSerializableExtra("shopifyPaymentId");

        // Not paid yet: the poll finds no order.
        ShopifyCheckoutActivity screen = open(ShopifyCheckoutActivity.class, intent);
        assertEquals(checkout.getWebUrl(), shadowOf((WebView) screen.findViewById(R.id.web_view)).getLastLoadedUrl());
        assertEquals(context().getString(R.string.order_failed), shown(open(ThanksActivity.class, next(screen)), R.id.thanks_title));

        // Paid on the store's page: the poll reports the order.
        get(checkout.getWebUrl().replace("checkout/page", "checkout/pay"));
        // The same intent opens a fresh checkout screen, whose poll now finds the order.
        screen = open(ShopifyCheckoutActivity.class, intent);
        ThanksActivity thanks = open(ThanksActivity.class, next(screen));
        assertEquals(context().getString(R.string.order_completed), shown(thanks, R.id.thanks_title));
        // On this path the thanks message shows the order's id rather than a sentence with its
        // reference.
        assertEquals(server.orders().get(server.orders().size() - 1).get("id").getAsString(), shown(thanks, R.id.thanks_message));
        assertEquals("Payment accepted", lastOrderState());
    }

    @Test
    public void aStripePaymentThatTheSheetCompletesReachesTheThanksScreen() throws Exception {
        // Makes the payment sheet report success; stopServer resets it.
        PaymentSheet.paidForTests = true;
        OrderSummaryActivity summary = confirmedSummary(2);
        ThanksActivity thanks = open(ThanksActivity.class, next(summary));
        assertEquals(context().getString(R.string.order_completed), shown(thanks, R.id.thanks_title));
        // The server's payment intent keeps its starting status, so reaching the thanks screen
        // here follows from the sheet's result alone.
        assertEquals("requires_payment_method", server.orders().get(server.orders().size() - 1).get("payment_intent_status").getAsString());
    }

    @Test
    public void byDefaultTheStripeSheetCancelsAndTheSummaryStays() throws Exception {
        OrderSummaryActivity summary = confirmedSummary(2);
        waitFor(() -> "Awaiting payment".equals(lastOrderState()));
        // Two seconds of main-looper time let the sheet run its default outcome; no screen starts
        // and the summary stays open.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertNull(shadowOf(summary).getNextStartedActivity());
        assertEquals(false, summary.isFinishing());
    }

    @Test
    public void aBraintreePaymentCancelledInTheDropInIsPlacedAgain() throws Exception {
        // With these strings, row 5 holds the Braintree card method instead of the phone-number
        // one.
        OrderSummaryActivity summary = confirmedSummary(5, "\"code\": \"satispay\", \"name\": \"Satispay\"",
                "\"code\": \"braintreeofficial\", \"name\": \"Card\"");
        waitFor(() -> "Awaiting payment".equals(lastOrderState()));
        // The count after the first order is placed; the order placed by confirming again sits at
        // this index.
        int placed = server.orders().size();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2)); // the drop-in opens, then is cancelled
        // Confirming again after the cancel places a new order rather than reusing the first.
        summary.findViewById(R.id.confirm_button).performClick();
        waitFor(() -> server.orders().size() == placed + 1);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertNull(summary.findViewById(com.google.android.material.R.id.snackbar_text));
        // The new order carries both summary lines.
        assertEquals(2, server.orders().get(placed).getAsJsonArray("lines").size());
    }

    /** Whether a progress dialog still covers the screen. */
    private static boolean spinnerShown() {
        // Counts any shown ProgressDialog that is still showing, not only the latest dialog.
        return ShadowDialog.getShownDialogs().stream().anyMatch(dialog -> dialog instanceof ProgressDialog && dialog.isShowing());
    }

    @Test
    public void satispayWithoutItsAppShowsItsMessage() throws Exception {
        // The phone dialog cancelled: no order, and no spinner is left over the summary.
        OrderSummaryActivity summary = confirmedSummary(5);
        // Row 5 with no extra strings is the phone-number method, whose confirm shows an
        // AlertDialog that asks for the number.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        int placed = server.orders().size();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(spinnerShown());
        assertEquals(placed, server.orders().size());

        summary.findViewById(R.id.confirm_button).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog phone = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((android.view.ViewGroup) phone.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0)).setText("+39 3331234567");
        phone.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> summary.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        // The default error text shows in the snackbar, and the order stays awaiting payment.
        assertEquals(context().getString(R.string.satispay_error_default), shown(summary, com.google.android.material.R.id.snackbar_text));
        assertEquals("+393331234567", server.orders().get(server.orders().size() - 1).get("satispay_phone").getAsString());
        assertEquals("Awaiting payment", lastOrderState());
        assertFalse(spinnerShown());
    }

    @Test
    public void aPayPalPaymentThatTheTestSetsToPaidIsConfirmedAndThanksShowsIt() throws Exception {
        // Makes the PayPal client report a paid result; stopServer resets it.
        PayPalClient.paidForTests = true;
        // These strings put the PayPal method on row 5.
        OrderSummaryActivity summary = confirmedSummary(5, "\"code\": \"satispay\", \"name\": \"Satispay\"",
                "\"code\": \"paypalwithfee\", \"name\": \"PayPal\"");
        ThanksActivity thanks = open(ThanksActivity.class, next(summary));
        assertEquals("Payment accepted", lastOrderState());
        String reference = server.orders().get(server.orders().size() - 1).get("reference").getAsString();
        assertEquals("Your order " + reference + " is paid.", shown(thanks, R.id.thanks_message));
    }
}
