/*
 * Robolectric tests run the shop client against a local ShopServer and check that a chosen product
 * combination reaches the guest cart, both on screen and on the server. Each test goes through
 * launch, which starts the server and follows the splash screen to the drawer home. Product pages
 * are then opened from a category list or from a navigator call, and page builds each one from the
 * intent that opened it. The helpers find views by their shown text, set attribute spinners, type
 * a quantity and tap add, and guestCart reads back the server's copy of the cart.
 */
package com.cynenix.mrshop.base.view;

import static com.cynenix.mrshop.ShopTestSupport.analyticsAnswered;
import static com.cynenix.mrshop.ShopTestSupport.context;
import static com.cynenix.mrshop.ShopTestSupport.startServer;
import static com.cynenix.mrshop.ShopTestSupport.waitFor;
import static com.cynenix.mrshop.ShopTestSupport.waitForReplies;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.cynenix.gmsoftair.R;
import com.cynenix.mrshop.product.view.ProductActivity;
import com.cynenix.shopserver.ShopServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.ActivityUtils;
import unnamed.AppStateUtils;
import unnamed.CartFragment;
import unnamed.ApiClient;

@RunWith(RobolectricTestRunner.class)
public class ProductTest {
    /**
     * Set only by launch, so it stays null when a test fails before starting the server;
     * stopServer checks for that.
     */
    private ShopServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    /** A new user's first launch, to the drawer home. */
    private DrawerMainActivity launch() throws Exception {
        server = startServer();
        // Called before the splash is built, as every launching test here does; StartTest shows
        // that without it the splash stops on a consent dialog.
        analyticsAnswered();
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        AtomicReference<Intent> next = new AtomicReference<>();
        // getNextStartedActivity removes the intent it returns, so updateAndGet keeps the first
        // non-null one instead of polling it away on the next pass.
        waitFor(() -> next.updateAndGet(i -> i != null ? i : shadowOf(splash).getNextStartedActivity()) != null);
        // The home shell is built from the splash's own intent, so any extras the splash put on it
        // reach the drawer activity.
        return Robolectric.buildActivity(DrawerMainActivity.class, next.get()).setup().get();
    }

    /** The product page that the activity opened last, once it has shown the server's product. */
    private static ProductActivity page(BaseActivity opener) {
        // Consumes the opener's next started intent, so each opened product needs exactly one
        // call; reopening a product (as in the second test) calls this again.
        ProductActivity page = Robolectric.buildActivity(ProductActivity.class, shadowOf(opener).getNextStartedActivity()).setup().get();
        // Waits for the server's answers so the spinners, price and availability are filled before
        // the test reads them.
        waitForReplies();
        return page;
    }

    /** The shown text view under the view that reads the text, or null. */
    private static View text(View view, String text) {
        // Only a shown TextView whose whole text equals the argument matches; the search is
        // depth-first and returns the first match in child order.
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        // The instanceof check sits in the loop condition, so a leaf that did not match skips the
        // loop and returns null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = text(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static Spinner group(ProductActivity page, int index) {
        // Takes the spinners in their order under product_attributes; the tests use index 0 for
        // the size and index 1 for the colour.
        return (Spinner) ((ViewGroup) page.findViewById(R.id.product_attributes)).getChildAt(index);
    }

    private JsonArray guestCart() {
        // The guest id comes from the app's session preferences, read as 0 when none is stored.
        return server.guestCart(ApiClient.session(context()).getInt(ActivityUtils.KEY_GUEST_ID, 0)).getAsJsonArray("items");
    }

    private static void add(ProductActivity page, String quantity) {
        ((EditText) page.findViewById(R.id.product_quantity)).setText(quantity);
        page.findViewById(R.id.product_add_to_cart).performClick();
        // Blocks until the page finishes, which the tests take as the add having gone through.
        waitFor(page::isFinishing);
    }

    @Test
    public void theChosenCombinationGoesFromACategorysProductToTheCart() throws Exception {
        // Path: catalog entry, "Clothes", "View all", "Denim jacket"; the jacket opens on M /
        // Blue, and switching the colour gives M / Black at €83.50, added twice.
        DrawerMainActivity home = launch();
        View content = home.findViewById(R.id.container);
        // Drawer entry 1 must lead to a list that shows "Clothes", as the next wait requires.
        home.navigateTo(1);
        waitFor(() -> text(content, "Clothes") != null);
        ((View) text(content, "Clothes").getParent()).performClick();
        waitFor(() -> text(content, "View all") != null);
        text(content, "View all").performClick();
        waitFor(() -> text(content, "Denim jacket") != null);
        ((View) text(content, "Denim jacket").getParent()).performClick();
        ProductActivity page = page(home);
        assertEquals("M", group(page, 0).getSelectedItem());
        assertEquals("Blue", group(page, 1).getSelectedItem());
        // The page also lists another product, "Chino trousers", which is searched for across the
        // whole window.
        assertTrue(text(page.getWindow().getDecorView(), "Chino trousers") != null);
        // Colour index 1 is Black, as the cart line "Denim jacket - M, Black" below confirms.
        group(page, 1).setSelection(1);
        waitFor(() -> "€83.50".equals(((TextView) page.findViewById(R.id.product_price)).getText().toString()));
        add(page, "2");
        // The cart count counts units, not lines: one line of quantity 2 gives 2.
        assertEquals(2, AppStateUtils.getCartCount(home));
        waitFor(() -> home.getCurrentFragment() instanceof CartFragment && text(content, "Denim jacket - M, Black") != null);
        // Line total: 2 × €83.50 = €167.00.
        assertTrue(text(content, "€167.00") != null);
        JsonObject line = guestCart().get(0).getAsJsonObject();
        // The server stored the M / Black combination as variant 64, the same pair the next test
        // opens by link.
        assertEquals("64", line.get("variant_id").getAsString());
        assertEquals(2, line.get("quantity").getAsInt());
    }

    @Test
    public void theSameCombinationAddedAgainAddsUpOnItsLine() throws Exception {
        DrawerMainActivity home = launch();
        // Opening product 6 with variant 64 preselects that combination, so the colour spinner
        // starts on Black.
        home.getNavigator().openProductFromLink("6", "64");
        ProductActivity page = page(home);
        assertEquals("Black", group(page, 1).getSelectedItem());
        add(page, "1");
        home.getNavigator().openProductFromLink("6", "64");
        add(page(home), "1");
        // The second add of the same variant raises the existing line's quantity to 2 instead of
        // adding a second line.
        assertEquals(1, guestCart().size());
        assertEquals(2, guestCart().get(0).getAsJsonObject().get("quantity").getAsInt());
        assertEquals(2, AppStateUtils.getCartCount(home));
    }

    @Test
    public void anOutOfStockProductOrCombinationIsRefused() throws Exception {
        DrawerMainActivity home = launch();
        // Product 4 has no stock at all, so its page shows "Out of stock" and disables the add
        // button.
        home.getNavigator().openProductDetail("4");
        ProductActivity scarf = page(home);
        assertEquals("Out of stock", ((TextView) scarf.findViewById(R.id.product_availability)).getText().toString());
        assertFalse(scarf.findViewById(R.id.product_add_to_cart).isEnabled());
        // Clicked even though disabled, to check that nothing is added and the page stays open.
        scarf.findViewById(R.id.product_add_to_cart).performClick();
        waitForReplies();
        assertFalse(scarf.isFinishing());

        home.getNavigator().openProductDetail("6");
        ProductActivity jacket = page(home);
        // Size index 2 with the default colour is a combination without stock, so the button turns
        // disabled once the page has checked it.
        group(jacket, 0).setSelection(2);
        waitFor(() -> !jacket.findViewById(R.id.product_add_to_cart).isEnabled());
        jacket.findViewById(R.id.product_add_to_cart).performClick();
        waitForReplies();
        assertFalse(jacket.isFinishing());
        // Neither refused add reached the server: the guest cart is still empty.
        assertEquals(0, guestCart().size());
    }
}
