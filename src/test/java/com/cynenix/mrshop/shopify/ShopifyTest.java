/*
 * Exercises the app's Shopify mode under Robolectric against a local shop server configured for a
 * drawer home and Shopify. A login from the drawer restarts through the splash, and the resulting
 * session's access token is then checked directly against the server's customer endpoint. The
 * tests cover deleting an address from the address book and from the checkout picker, a refused
 * second delete from a stale screen, logout ending the session in the store, and paging a
 * 49-product collection until it stops growing. The helpers relaunch the app, lay out the drawer
 * so its rows exist, find text in view trees, and hold on to started-activity intents that are
 * consumed once read.
 */
package com.cynenix.mrshop.shopify;

import static com.cynenix.mrshop.ShopTestSupport.analyticsAnswered;
import static com.cynenix.mrshop.ShopTestSupport.context;
import static com.cynenix.mrshop.ShopTestSupport.startServer;
import static com.cynenix.mrshop.ShopTestSupport.waitFor;
import static com.cynenix.mrshop.ShopTestSupport.waitForReplies;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cynenix.gmsoftair.R;
import com.cynenix.mrshop.addresses.view.AddressesListActivity;
import com.cynenix.mrshop.base.view.DrawerMainActivity;
import com.cynenix.mrshop.base.view.SplashScreenActivity;
import com.cynenix.mrshop.login.view.LoginActivity;
import com.cynenix.shopserver.ShopServer;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import unnamed.ActivityUtils;
import unnamed.BaseProductsAdapter;
import unnamed.Product;
import unnamed.ProductsFragment;
import unnamed.ShopifySessionStore;

@RunWith(RobolectricTestRunner.class)
public class ShopifyTest {
    private ShopServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    /** The screen that the supplier's activity starts next. */
    private static Intent next(Supplier<Intent> started) {
        AtomicReference<Intent> next = new AtomicReference<>();
        // getNextStartedActivity removes what it returns, so the first non-null intent is kept and
        // later polls cannot lose it.
        waitFor(() -> next.updateAndGet(i -> i != null ? i : started.get()) != null);
        return next.get();
    }

    /** Launches the app through the splash's setup to the drawer home. */
    private static DrawerMainActivity launch() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // The splash's next intent is used to build the drawer home, and waitForReplies lets the
        // home screen's requests finish before it is used.
        DrawerMainActivity home = Robolectric.buildActivity(DrawerMainActivity.class, next(shadowOf(splash)::getNextStartedActivity)).setup().get();
        waitForReplies();
        return home;
    }

    /** Taps the drawer's row that reads the text. */
    private static void tapDrawer(DrawerMainActivity home, int text) {
        RecyclerView rows = home.findViewById(R.id.drawer_recycler_view);
        // The RecyclerView gets no size until it is measured and laid out, so it creates no child
        // rows to search. The 480 by 4000 pixel box is tall enough to hold every drawer row.
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 4000);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (shows(rows.getChildAt(i), home.getString(text))) {
                rows.getChildAt(i).performClick();
                return;
            }
        }
        // Fails with the row's text when no child shows it.
        throw new AssertionError("no drawer row " + home.getString(text));
    }

    /** The view, or one inside it, that shows the text; else null. */
    private static View find(View view, String text) {
        // Unlike a shown-only search, this matches hidden text views too.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        View found = null;
        // Leaves loop zero times because of the instanceof test, and the loop stops at the first
        // match.
        for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = find(((ViewGroup) view).getChildAt(i), text);
        }
        return found;
    }

    private static boolean shows(View view, String text) {
        return find(view, text) != null;
    }

    /** Logs the seeded customer in from the drawer and lets the app restart through the splash. */
    private DrawerMainActivity loggedIn() throws Exception {
        // Starts from the server's drawer layout setting and turns Shopify mode on next to it.
        server = startServer("\"homeLayout\": \"drawer\",", "\"homeLayout\": \"drawer\", \"isShopify\": true,");
        analyticsAnswered();
        DrawerMainActivity home = launch();
        tapDrawer(home, R.string.login_or_signup);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ((EditText) login.findViewById(R.id.email_input)).setText("mario.rossi@example.com");
        ((EditText) login.findViewById(R.id.password_input)).setText("secret123");
        login.findViewById(R.id.login_button).performClick();
        // The login restarts the app through the splash from the application context, so the
        // intent is read from the application's shadow.
        Intent restart = next(shadowOf((Application) context())::getNextStartedActivity);
        assertEquals(SplashScreenActivity.class.getName(), restart.getComponent().getClassName());
        // The second launch runs the splash's setup again with the stored Shopify session.
        return launch();
    }

    /** What the store answers for the token's customer: its JSON, or the HTTP status. */
    private String storeCustomer(String token) throws IOException {
        // Calls the server directly, outside the app, with the token in the query string.
        HttpURLConnection call = (HttpURLConnection) new URL(server.baseUrl() + "shopify/customer?access_token=" + token).openConnection();
        // Returns the body as UTF-8 text on 200, or else the status code as a string, so callers
        // can compare it with "401".
        return call.getResponseCode() == 200 ? new String(call.getInputStream().readAllBytes(), "UTF-8") : String.valueOf(call.getResponseCode());
    }

    private static AddressesListActivity addressBook(DrawerMainActivity home) {
        tapDrawer(home, R.string.my_addresses);
        AddressesListActivity book = Robolectric.buildActivity(AddressesListActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // The seeded customer has two addresses.
        waitFor(() -> rows(book).getChildCount() == 2);
        return book;
    }

    private static RecyclerView rows(AddressesListActivity book) {
        return book.findViewById(R.id.lista_indirizzi);
    }

    /** Long-presses the address book's first row and confirms the delete. */
    private static void deleteFirst(AddressesListActivity book) {
        rows(book).getChildAt(0).performLongClick();
        // The positive button of the confirmation dialog carries out the delete.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void loginSurvivesTheRestartAndTheAddressBookDeletesInTheStore() throws Exception {
        DrawerMainActivity home = loggedIn();
        assertTrue(ActivityUtils.isLoggedIn(home));
        // The token comes from the session stored before the restart, so it shows that the session
        // survived.
        String token = ShopifySessionStore.INSTANCE.load(home).getAccessToken();
        assertTrue(storeCustomer(token).contains("mario.rossi@example.com"));

        AddressesListActivity book = addressBook(home);
        // A second book opened before any delete still lists both addresses, which makes it stale.
        AddressesListActivity stale = addressBook(home);
        assertTrue(shows(rows(book).getChildAt(0), "Via Roma 1\n20121 Milano\nItaly"));
        deleteFirst(book);
        waitFor(() -> rows(book).getChildCount() == 1);
        assertTrue(shows(rows(book).getChildAt(0), "Corso Italia 8\n10121 Torino\nItaly"));
        // After the delete, the store's customer JSON no longer contains sa1.
        assertFalse(storeCustomer(token).contains("sa1"));
        // A second delete of it, from a screen that still lists it, is refused.
        deleteFirst(stale);
        // The refusal shows up as a dialog containing "No such address".
        waitFor(() -> shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "No such address"));
    }

    @Test
    public void deleteFromTheCheckoutsAddressPickerDeletesInTheStore() throws Exception {
        DrawerMainActivity home = loggedIn();
        String token = ShopifySessionStore.INSTANCE.load(home).getAccessToken();
        // The shipping extra opens the book as the checkout's address picker.
        Intent picker = new Intent(home, AddressesListActivity.class).putExtra("shipping", true);
        AddressesListActivity book = Robolectric.buildActivity(AddressesListActivity.class, picker).setup().get();
        waitFor(() -> rows(book).getChildCount() == 2);
        rows(book).getChildAt(0).performLongClick();
        // In picker mode the long press shows a list dialog, and its item at index 1 is the one
        // this test expects to delete.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        waitFor(() -> rows(book).getChildCount() == 1);
        assertFalse(storeCustomer(token).contains("sa1"));
    }

    @Test
    public void logoutFromTheDrawerEndsTheSessionInTheStore() throws Exception {
        DrawerMainActivity home = loggedIn();
        String token = ShopifySessionStore.INSTANCE.load(home).getAccessToken();
        tapDrawer(home, R.string.logout);
        // The local logout takes effect at once. The store's refusal of the old token is then
        // polled until it answers 401.
        assertFalse(ActivityUtils.isLoggedIn(home));
        waitFor(() -> {
            try {
                return "401".equals(storeCustomer(token));
            } catch (IOException e) {
                // The polled lambda cannot throw a checked exception, so the IOException is
                // wrapped.
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void aCollectionFromTheCatalogPagesThroughItsProductsAndOnAfterTheLast() throws Exception {
        // Clothes holds 49 products: its 7 and 42 more.
        StringBuilder more = new StringBuilder("\"products\": [");
        // Builds ids 100 to 141, 42 products in category 2. Each entry ends with a comma because
        // the seeded products follow it in the same array.
        for (int i = 100; i < 142; i++) {
            more.append("{\"id\": \"" + i + "\", \"name\": \"Shirt " + i + "\", \"reference\": \"S\", \"category_id\": \"2\", \"price\": 10, "
                    + "\"quantity\": 1, \"brand_id\": \"1\", \"is_new\": false, \"on_sale\": false, \"is_gift\": false, \"features\": {}},");
        }
        // Adds the 42 generated entries ahead of the seeded products, next to the drawer and
        // Shopify settings.
        server = startServer("\"homeLayout\": \"drawer\",", "\"homeLayout\": \"drawer\", \"isShopify\": true,", "\"products\": [", more.toString());
        analyticsAnswered();
        DrawerMainActivity home = launch();
        tapDrawer(home, R.string.catalog);
        View catalog = home.findViewById(R.id.container);
        waitFor(() -> shows(catalog, "Clothes"));
        ((View) find(catalog, "Clothes").getParent()).performClick();
        waitFor(() -> shows(catalog, "View all"));
        find(catalog, "View all").performClick();
        // The first page shows 20 products in a ProductsFragment.
        waitFor(() -> home.getCurrentFragment() instanceof ProductsFragment && names(home).size() == 20);
        View scroll = home.findViewById(R.id.scroll_view);
        // Robolectric draws no frame, so the scroll is dispatched to the observer as a frame would.
        Method dispatch = ViewTreeObserver.class.getDeclaredMethod("dispatchOnScrollChanged");
        dispatch.setAccessible(true);
        // Past the last page the list stays as it was.
        for (int shown : new int[] {40, 49, 49}) {
            // Scrolling to the content's full height reaches the bottom of the list, which is what
            // asks for the next page.
            scroll.scrollTo(0, ((ViewGroup) scroll).getChildAt(0).getHeight());
            dispatch.invoke(scroll.getViewTreeObserver());
            waitForReplies();
            // Distinct names are counted, so a page fetched twice would not raise the count.
            // Trace: 20 then 40, then 49, then still 49.
            assertEquals(shown, new HashSet<>(names(home)).size());
        }
        assertTrue(names(home).contains("Cotton T-shirt"));
        // The adapter holds exactly the 49 products, and the empty state stays hidden.
        assertEquals(49, ((RecyclerView) home.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        assertEquals(View.GONE, home.findViewById(R.id.empty_state_view).getVisibility());
    }

    private static List<String> names(DrawerMainActivity home) {
        List<String> names = new ArrayList<>();
        RecyclerView list = home.findViewById(R.id.recycler_view);
        // A missing list gives an empty name list, so polls can run before the fragment exists.
        for (Product product : list == null ? List.<Product>of() : ((BaseProductsAdapter) list.getAdapter()).getItems()) {
            names.add(product.getName());
        }
        return names;
    }
}
