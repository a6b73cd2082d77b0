/*
 * Drives the checkout flow end to end under Robolectric, against a local shop server that each
 * test starts and the @After method stops. A test logs in through the shop API, runs the splash
 * screen and opens the drawer home from the intent the splash started. From there each screen is
 * built from the intent the previous screen started, captured by next. The helpers toShipping and
 * toSummary walk the address, payment, shipping and summary steps, so each test branches off at
 * the step it checks. Effects on the server are read from its recorded orders and from a fresh
 * cart fetch.
 */
package com.cynenix.mrshop.carrello;

import static com.cynenix.mrshop.ShopTestSupport.analyticsAnswered;
import static com.cynenix.mrshop.ShopTestSupport.context;
import static com.cynenix.mrshop.ShopTestSupport.startServer;
import static com.cynenix.mrshop.ShopTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cynenix.gmsoftair.R;
import com.cynenix.mrshop.addresses.view.AddressActivity;
import com.cynenix.mrshop.addresses.view.AddressesListActivity;
import com.cynenix.mrshop.base.view.DrawerMainActivity;
import com.cynenix.mrshop.base.view.SplashScreenActivity;
import com.cynenix.mrshop.login.view.GuestCheckoutActivity;
import com.cynenix.mrshop.login.view.LoginActivity;
import com.cynenix.mrshop.ordine.ThanksActivity;
import com.cynenix.shopserver.ShopServer;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.gson.JsonObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import unnamed.ActivityUtils;
import unnamed.ApiResponse;
import unnamed.CheckoutApi;
import unnamed.ApiClient;
import unnamed.ShopApi;

@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {
    private static final String STEPS = "keyCheckoutStepConfig";
    /**
     * Assigned in start, or directly by a test, so it stays null when a test fails before reaching
     * the server.
     */
    private ShopServer server;

    @After
    public void stopServer() {
        // A test that failed before starting the server leaves this null, and calling stop on it
        // would mask the real failure.
        if (server != null) {
            server.stop();
        }
    }

    /** Logged in, through the launch to the drawer home, and from there into the checkout. */
    private DrawerMainActivity start() throws Exception {
        server = startServer();
        analyticsAnswered();
        AtomicReference<ApiResponse<Boolean>> login = new AtomicReference<>();
        // The login answers through a callback on another thread, so the session exists only once
        // the reference holds a response.
        ShopApi.INSTANCE.loginWithEmail(context(), "mario.rossi@example.com", "secret123", login::set);
        waitFor(() -> login.get() != null);
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // The home is built from the splash's started intent rather than a fresh one, so it gets
        // whatever the splash put on that intent.
        return Robolectric.buildActivity(DrawerMainActivity.class, next(splash)).setup().get();
    }

    /**
     * Polls until the activity has started another one and returns that intent. Robolectric's
     * getNextStartedActivity removes the intent it returns, so compareAndSet keeps the first
     * non-null intent and later polls cannot overwrite it with null.
     */
    private static Intent next(Activity activity) {
        AtomicReference<Intent> next = new AtomicReference<>();
        waitFor(() -> next.get() != null || next.compareAndSet(null, shadowOf(activity).getNextStartedActivity()) && next.get() != null);
        return next.get();
    }

    /**
     * setup takes the activity through create, start, resume and visible, so its views exist and
     * its first requests have been sent when this returns.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Waits for exactly that many child views, so getChildAt on the result reaches laid-out rows.
     * A list that shows more or fewer rows keeps the wait going rather than passing.
     */
    private static RecyclerView list(Activity activity, int id, int rows) {
        RecyclerView list = activity.findViewById(id);
        waitFor(() -> list.getChildCount() == rows);
        return list;
    }

    /**
     * Expects a dialog to be showing already. Callers either read it right after a click that
     * shows it synchronously or wait for it first.
     */
    private static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private static String snackbar(Activity activity) {
        TextView text = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        // Null while no snackbar text view is in the activity's views, which lets callers poll on
        // it.
        return text == null ? null : text.getText().toString();
    }

    /** The cart's checkout to the shipping step: the customer's address, paying by bank transfer. */
    private ShippingActivity toShipping(DrawerMainActivity main) {
        main.getNavigator().openCheckout();
        OrderAddressesActivity addresses = open(OrderAddressesActivity.class, next(main));
        // The title sits inside the shipping section, because the same address_title id can appear
        // in more than one section.
        TextView shippingAddress = addresses.findViewById(R.id.shipping_section).findViewById(R.id.address_title);
        // Waits for the customer's saved address to be loaded into the address step before that
        // step is left.
        waitFor(() -> "Home".equals(shippingAddress.getText().toString()));
        return toShipping(addresses);
    }

    /** From the address step on to the shipping step, paying by bank transfer. */
    private ShippingActivity toShipping(OrderAddressesActivity addresses) {
        addresses.findViewById(R.id.continue_button).performClick();
        PaymentMethodsActivity payment = open(PaymentMethodsActivity.class, next(addresses));
        // Six payment methods are expected, and the first row is chosen. The assertion below
        // checks that this row is bank transfer.
        list(payment, R.id.payment_recycler, 6).getChildAt(0).performClick();
        payment.findViewById(R.id.continue_button).performClick();
        Intent shipping = next(payment);
        // The payment step passes the chosen method's name to the shipping step as the
        // paymentMethodName extra.
        assertEquals("bankwire", shipping.getStringExtra("paymentMethodName"));
        return open(ShippingActivity.class, shipping);
    }

    /** The express courier, the doorbell name, on to the summary. */
    private OrderSummaryActivity toSummary(ShippingActivity shipping) {
        // Of the two carriers, the first row is the express courier that the order assertions
        // expect.
        list(shipping, R.id.shipping_recycler, 2).getChildAt(0).performClick();
        ((EditText) list(shipping, R.id.custom_fields_recycler, 1).getChildAt(0).findViewById(R.id.text_field)).setText("Rossi");
        shipping.findViewById(R.id.continue_button).performClick();
        OrderSummaryActivity summary = open(OrderSummaryActivity.class, next(shipping));
        // The summary is ready once its list shows two rows, matching the two order lines checked
        // later.
        list(summary, R.id.recycler_view, 2);
        return summary;
    }

    @Test
    public void theWholePathPlacesTheOrderAndThanksShowsItsReference() throws Exception {
        DrawerMainActivity main = start();
        // The count is taken first, so the check below stays correct even if the shared server
        // already holds earlier orders.
        int before = server.orders().size();
        OrderSummaryActivity summary = toSummary(toShipping(main));
        // \D* allows any non-digit currency text around the price. For example, "Express courier €
        // 6.90" matches, but "Express courier 16.90" does not, because the 1 is a digit.
        assertTrue(((TextView) summary.findViewById(R.id.summary_carrier)).getText().toString().matches("Express courier \\D*6\\.90\\D*"));
        ((CheckBox) summary.findViewById(R.id.terms_checkbox)).setChecked(true);
        summary.findViewById(R.id.confirm_button).performClick();
        ThanksActivity thanks = open(ThanksActivity.class, next(summary));

        List<JsonObject> orders = server.orders();
        assertEquals(before + 1, orders.size());
        // The new order is appended to the list, so it sits at index before.
        JsonObject order = orders.get(before);
        assertEquals(1, order.get("id_customer").getAsInt());
        assertEquals("Bank transfer", order.get("payment").getAsString());
        assertEquals("Express courier", order.get("carrier").getAsString());
        // Delivery goes to the logged-in customer's saved address, which was shown as "Home".
        assertEquals("1", order.get("id_address_delivery").getAsString());
        assertEquals(2, order.getAsJsonArray("lines").size());
        // The doorbell name typed in toSummary comes back under the custom field's key as the
        // server records it.
        assertEquals("Rossi", order.getAsJsonObject("custom_fields").get("20").getAsString());
        String reference = order.get("reference").getAsString();
        // The thanks screen shows the reference the server assigned to the stored order.
        assertEquals("Order reference: " + reference, ((TextView) thanks.findViewById(R.id.thanks_reference)).getText().toString());

        AtomicReference<JsonObject> cart = new AtomicReference<>();
        // After a successful order the cart is fetched again and must be empty.
        CheckoutApi.fetchCart(main, cart::set);
        waitFor(() -> cart.get() != null);
        assertEquals(0, cart.get().getAsJsonArray("items").size());
    }

    @Test
    public void withoutACarrierTheWarningShowsAndTheStepStays() throws Exception {
        ShippingActivity shipping = toShipping(start());
        // Waits for both carriers to load but selects none of them.
        list(shipping, R.id.shipping_recycler, 2);
        shipping.findViewById(R.id.continue_button).performClick();
        // The missing-carrier dialog appears synchronously on the click, so no wait is needed
        // before reading it.
        assertEquals("Please choose a shipping method.", dialogMessage());
        assertNull(shadowOf(shipping).getNextStartedActivity());
    }

    @Test
    public void aRequiredCheckoutFieldLeftEmptyStopsTheStep() throws Exception {
        ShippingActivity shipping = toShipping(start());
        list(shipping, R.id.shipping_recycler, 2).getChildAt(0).performClick();
        // Waits for the required field to render and then leaves it empty.
        list(shipping, R.id.custom_fields_recycler, 1);
        shipping.findViewById(R.id.continue_button).performClick();
        // Unlike the carrier check, this warning comes as a snackbar that appears later, so the
        // test polls for it.
        waitFor(() -> snackbar(shipping) != null);
        assertEquals("Please fill in the required shipping fields.", snackbar(shipping));
        assertNull(shadowOf(shipping).getNextStartedActivity());
    }

    @Test
    public void withoutTheTermsTheWarningShowsAndNoOrderIsPlaced() throws Exception {
        OrderSummaryActivity summary = toSummary(toShipping(start()));
        // Counted after the summary loads, so only an order sent by the confirm tap could change
        // the count.
        int before = server.orders().size();
        summary.findViewById(R.id.confirm_button).performClick();
        // Waits for the dialog, because the terms warning may not show synchronously on the tap.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Please accept the terms of sale.", dialogMessage());
        assertNull(shadowOf(summary).getNextStartedActivity());
        assertEquals(before, server.orders().size());
    }

    /** The pickup-point carrier chosen near the Colosseum: its points, on the list and as markers on the map. */
    private FermoPointActivity pickupPoints() throws Exception {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(41.9);
        here.setLongitude(12.49);
        return open(FermoPointActivity.class, toPickupPoints(here));
    }

    /** The pickup-point carrier chosen where the device is [here] (null: it knows no place): the points' screen to open. */
    private Intent toPickupPoints(Location here) throws Exception {
        ShippingActivity shipping = toShipping(start());
        // Grants fine location so the app may read the device's position. Without a simulated
        // location the position stays unknown.
        shadowOf(shipping.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        if (here != null) shadowOf((LocationManager) context().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        // The second carrier row is the pickup-point carrier. Its custom field is filled like the
        // express one, so only the carrier choice differs.
        list(shipping, R.id.shipping_recycler, 2).getChildAt(1).performClick();
        ((EditText) list(shipping, R.id.custom_fields_recycler, 1).getChildAt(0).findViewById(R.id.text_field)).setText("Rossi");
        shipping.findViewById(R.id.continue_button).performClick();
        // Returns the intent rather than the screen, so the no-location test can check the
        // progress view itself.
        return next(shipping);
    }

    /** The pickup points' map, once it shows the two markers. */
    private static GoogleMap map(FermoPointActivity points) {
        // getMapAsync hands the map to a callback. The wait also requires exactly two markers, so
        // the caller sees the points already placed.
        AtomicReference<GoogleMap> map = new AtomicReference<>();
        ((SupportMapFragment) points.getSupportFragmentManager().findFragmentById(R.id.map_pickup_points)).getMapAsync(map::set);
        waitFor(() -> map.get() != null && map.get().getMarkers().size() == 2);
        return map.get();
    }

    @Test
    public void aPickupPointNearTheCustomerIsCarriedToTheSummary() throws Exception {
        FermoPointActivity points = pickupPoints();

        // The two points in Rome, nearest first, on the list and as markers on the map; Milan is too far.
        RecyclerView list = list(points, R.id.pickup_points_list, 2);
        assertEquals("Edicola Piazza Venezia", ((TextView) list.getChildAt(0).findViewById(R.id.pickup_point_name)).getText().toString());
        map(points);

        // Tapping the nearest point both chooses it and moves on to the summary.
        list.getChildAt(0).performClick();
        OrderSummaryActivity summary = open(OrderSummaryActivity.class, next(points));
        TextView pickup = summary.findViewById(R.id.summary_pickup_point);
        // The summary fills in the pickup point after it loads, so the text starts empty.
        waitFor(() -> pickup.getText().length() > 0);
        assertEquals("Pickup point: Edicola Piazza Venezia, Piazza Venezia 5, 00187 Roma", pickup.getText().toString());
        // Same non-digit pattern as the express test, here for the pickup carrier's 3.50 price.
        assertTrue(((TextView) summary.findViewById(R.id.summary_carrier)).getText().toString().matches("Pickup point \\D*3\\.50\\D*"));
    }

    @Test
    public void aPickupPointsPageOpensFromItsMarkersWindow() throws Exception {
        FermoPointActivity points = pickupPoints();
        GoogleMap map = map(points);
        // The first marker's info window leads to the same point that heads the list.
        map.clickInfoWindow(map.getMarkers().get(0));
        FermoPointDetailActivity page = open(FermoPointDetailActivity.class, next(points));
        TextView name = page.findViewById(R.id.fermo_point_name);
        // The detail page loads its data after setup, so the name starts empty.
        waitFor(() -> name.getText().length() > 0);
        assertEquals("Edicola Piazza Venezia", name.getText().toString());
        assertEquals("Piazza Venezia 5, 00187 Roma", ((TextView) page.findViewById(R.id.fermo_point_address)).getText().toString());
    }

    @Test
    public void withNoPlaceKnownTheAddressIsGeocodedAsideAndNotFoundThePickupPointsStopLoading() throws Exception {
        // The device knows no place, and the geocoder of the shipping address answers after 15 s with an I/O error.
        FermoPointActivity points = open(FermoPointActivity.class, toPickupPoints(null));
        // Right after setup the progress view shows, because the pickup points are still being
        // looked up.
        assertEquals(View.VISIBLE, points.findViewById(R.id.progress).getVisibility());
        // The loading ends even though no points were found, which hides the progress view.
        waitFor(() -> points.findViewById(R.id.progress).getVisibility() == View.GONE);
    }

    /** The cart once it shows [lines] lines and its totals row, then its Checkout tapped. */
    private static void checkoutFromCart(DrawerMainActivity main, int lines) {
        AtomicReference<View> checkout = new AtomicReference<>();
        waitFor(() -> {
            RecyclerView cart = main.findViewById(R.id.recycler_view);
            // The adapter counts one row per line plus the totals row, so two lines give three
            // items.
            if (cart == null || cart.getAdapter() == null || cart.getAdapter().getItemCount() != lines + 1) return false;
            // Measures and lays out the list at a fixed 480 by 2000 size, so the totals row that
            // holds Checkout is bound as a child view and findViewById can reach it.
            cart.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            cart.layout(0, 0, 480, 2000);
            checkout.set(cart.findViewById(R.id.cart_checkout));
            return checkout.get() != null;
        });
        // Runs once the wait returns, which needs the checkout view to have been found.
        checkout.get().performClick();
    }

    @Test
    public void afterACustomersLogoutAGuestChecksOutFromTheCartWithNoneOfHisAddressesAddsOneAndPlacesTheOrder() throws Exception {
        // The device's customer before: his address step showed his address, then he logged out.
        DrawerMainActivity customer = start();
        customer.getNavigator().openCheckout();
        OrderAddressesActivity his = open(OrderAddressesActivity.class, next(customer));
        TextView hisAddress = his.findViewById(R.id.shipping_section).findViewById(R.id.address_title);
        waitFor(() -> "Home".equals(hisAddress.getText().toString()));
        // The selection starts a screen whose intent is run through a new splash screen, and the
        // splash's next intent is kept as the home to return to.
        customer.getDrawer().setSelection(12, true);
        Intent home = next(Robolectric.buildActivity(SplashScreenActivity.class, next(customer)).setup().get());
        // A T-shirt and a wallet in the guest's cart, as the product page puts them there.
        int guestId = ApiClient.session(context()).getInt(ActivityUtils.KEY_GUEST_ID, 0);
        for (String product : new String[] {"1", "3"}) {
            // Fills the guest's cart by posting straight to the server's cart endpoint for that
            // guest id, without using the product page.
            HttpURLConnection put = (HttpURLConnection) new URL(server.baseUrl() + "cart/update?id_guest=" + guestId).openConnection();
            put.setRequestMethod("POST");
            put.setDoOutput(true);
            put.getOutputStream().write(("{\"id_product\": \"" + product + "\", \"quantity\": 1}").getBytes("UTF-8"));
            assertEquals(200, put.getResponseCode());
        }
        // The home is opened only after both products are in the cart, so the cart it loads shows
        // both lines.
        DrawerMainActivity main = open(DrawerMainActivity.class, home);
        main.getDrawer().setSelection(2, true);
        checkoutFromCart(main, 2);

        // No session yet: the login, and its checkout as a guest with an e-mail, once malformed.
        LoginActivity login = open(LoginActivity.class, next(main));
        login.findViewById(R.id.guest_checkout_button).performClick();
        Intent asGuest = next(login);
        GuestCheckoutActivity guest = open(GuestCheckoutActivity.class, asGuest);
        EditText email = guest.findViewById(R.id.email_input);
        // An address with no dot in the domain is refused on the field itself, and the screen
        // stays open.
        email.setText("guest@example");
        guest.findViewById(R.id.guest_checkout_button).performClick();
        assertEquals(guest.getString(R.string.invalid_email), email.getError().toString());
        email.setText("guest@example.com");
        guest.findViewById(R.id.guest_checkout_button).performClick();
        waitFor(guest::isFinishing);
        // Robolectric does not pass results between activities that were built separately, so the
        // guest screen's result is handed to the login screen by hand.
        shadowOf(login).receiveResult(asGuest, shadowOf(guest).getResultCode(), shadowOf(guest).getResultIntent());

        // Back on the cart, with the same guest and both lines, and on to the address step.
        main = open(DrawerMainActivity.class, next(login));
        // The guest id from before the login must survive the guest checkout, so the cart keeps
        // both lines.
        assertEquals(guestId, ApiClient.session(main).getInt(ActivityUtils.KEY_GUEST_ID, 0));
        checkoutFromCart(main, 2);
        OrderAddressesActivity addresses = open(OrderAddressesActivity.class, next(main));
        // The guest has no addresses, so the address step shows the no-address snackbar instead of
        // a title.
        waitFor(() -> addresses.getString(R.string.checkout_no_address).equals(snackbar(addresses)));
        addresses.findViewById(R.id.shipping_section).performClick();
        Intent pick = next(addresses);
        // The controller is kept so the address book can be paused and resumed after the form
        // saves.
        ActivityController<AddressesListActivity> book = Robolectric.buildActivity(AddressesListActivity.class, pick).setup();
        book.get().findViewById(R.id.action_add).performClick();
        AddressActivity form = open(AddressActivity.class, next(book.get()));
        // The form is ready once its default country has loaded.
        waitFor(() -> "France".equals(((TextView) form.findViewById(R.id.country_name)).getText().toString()));
        ((EditText) form.findViewById(R.id.name)).setText("Anna");
        ((EditText) form.findViewById(R.id.surname)).setText("Bianchi");
        ((EditText) form.findViewById(R.id.address)).setText("Rue de Rivoli 1");
        ((EditText) form.findViewById(R.id.cap)).setText("75001");
        ((EditText) form.findViewById(R.id.citta)).setText("Paris");
        form.findViewById(R.id.address_save).performClick();
        waitFor(form::isFinishing);
        // Cycles the address book through pause and resume before reading its list, which must
        // then show the one new address.
        book.pause().resume();
        list(book.get(), R.id.lista_indirizzi, 1).getChildAt(0).performClick();
        // The chosen address goes back to the address step by hand, for the same reason as the
        // guest result above.
        shadowOf(addresses).receiveResult(pick, shadowOf(book.get()).getResultCode(), shadowOf(book.get()).getResultIntent());

        // From here the path reuses the helpers from the address step on, so the payment, carrier
        // and doorbell choices match the logged-in test.
        OrderSummaryActivity summary = toSummary(toShipping(addresses));
        ((CheckBox) summary.findViewById(R.id.terms_checkbox)).setChecked(true);
        summary.findViewById(R.id.confirm_button).performClick();
        open(ThanksActivity.class, next(summary));
        JsonObject order = server.orders().get(server.orders().size() - 1);
        // A guest order carries customer id 0, and delivery goes to the address just added.
        assertEquals(0, order.get("id_customer").getAsInt());
        assertEquals("2", order.get("id_address_delivery").getAsString());
    }
}
