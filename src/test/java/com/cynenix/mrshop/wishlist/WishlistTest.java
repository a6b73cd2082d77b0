/*
 * Covers the wishlist under Robolectric against a local shop server whose seeded customer's
 * wishlist holds one product with id 2. The tests remove it from the wishlist screen, from a
 * search result's heart and from the product page, and add another product from a product row.
 * They also check that an expired token is renewed on the way, that a failed renewal logs the
 * customer out, and that a launch with no login clears a stored wishlist. Each test logs in
 * through the API where needed, runs the splash to the drawer home and selects a drawer entry,
 * then checks the result on screen, in the app's count and in the server's record.
 */
package com.cynenix.mrshop.wishlist;

import static com.cynenix.mrshop.ShopTestSupport.analyticsAnswered;
import static com.cynenix.mrshop.ShopTestSupport.context;
import static com.cynenix.mrshop.ShopTestSupport.startServer;
import static com.cynenix.mrshop.ShopTestSupport.waitFor;
import static com.cynenix.mrshop.ShopTestSupport.waitForReplies;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cynenix.gmsoftair.R;
import com.cynenix.mrshop.base.view.DrawerMainActivity;
import com.cynenix.mrshop.base.view.SplashScreenActivity;
import com.cynenix.mrshop.product.view.ProductActivity;
import com.cynenix.shopserver.ShopServer;
import com.google.gson.Gson;
import com.google.gson.JsonParser;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import io.realm.Realm;
import unnamed.ActivityUtils;
import unnamed.ApiResponse;
import unnamed.AppStateUtils;
import unnamed.DbHelper;
import unnamed.ApiClient;
import unnamed.Product;
import unnamed.ProductsAdapter;
import unnamed.ProductsFragment;
import unnamed.ShopApi;
import unnamed.Wishlist;

@RunWith(RobolectricTestRunner.class)
public class WishlistTest {
    /**
     * The same address is used for the login and for reading the server's record of the wishlist.
     */
    private static final String EMAIL = "mario.rossi@example.com";
    private ShopServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    private static void login() {
        AtomicReference<ApiResponse<Boolean>> login = new AtomicReference<>();
        ShopApi.INSTANCE.loginWithEmail(context(), EMAIL, "secret123", login::set);
        waitFor(() -> login.get() != null);
        // The login must succeed, not merely reply.
        assertTrue(login.get().getData());
    }

    /** Runs the launch to the drawer home and opens the drawer's entry. */
    private static DrawerMainActivity open(long entry) {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        AtomicReference<Intent> next = new AtomicReference<>();
        // getNextStartedActivity removes what it returns, so compareAndSet keeps the first intent,
        // and the final check keeps waiting while it is still null. Trace: a first poll of null
        // stores null and returns false, and a later poll stores the intent.
        waitFor(() -> (next.get() != null || next.compareAndSet(null, shadowOf(splash).getNextStartedActivity())) && next.get() != null);
        DrawerMainActivity activity = Robolectric.buildActivity(DrawerMainActivity.class, next.get()).setup().get();
        // Passing true fires the drawer's click handling as a tap would. These tests use entry 3
        // for the wishlist and entry 1 for search.
        activity.getDrawer().setSelection(entry, true);
        return activity;
    }

    /** Runs the launch to the drawer home and opens its wishlist entry, once its replies are in. */
    private static DrawerMainActivity openWishlist() {
        DrawerMainActivity activity = open(3L);
        // The wishlist's fetches end before the taps.
        waitForReplies();
        return activity;
    }

    private static RecyclerView list(DrawerMainActivity activity) {
        return activity.findViewById(R.id.wishlist_list);
    }

    /** The heart of the product list's only row. */
    private static ImageView heart(DrawerMainActivity activity) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Null unless the product list has exactly one row, so callers wait for a single search
        // result.
        return list == null || list.getChildCount() != 1 ? null : list.getChildAt(0).findViewById(R.id.product_wishlist);
    }

    private static String firstName(DrawerMainActivity activity) {
        RecyclerView list = list(activity);
        // Null while the wishlist list is missing or empty, so polls can start early.
        if (list == null || list.getChildCount() == 0) {
            return null;
        }
        return ((TextView) list.getChildAt(0).findViewById(R.id.product_name)).getText().toString();
    }

    @Test
    public void wishlistShowsTheSeededProductAndRemovesIt() throws Exception {
        server = startServer();
        analyticsAnswered();
        login();
        DrawerMainActivity activity = openWishlist();
        waitFor(() -> "Canvas sneakers".equals(firstName(activity)));
        // The app's stored count must match the one seeded product before the removal.
        waitFor(() -> AppStateUtils.getWishlistCount(activity) == 1);
        list(activity).getChildAt(0).findViewById(R.id.product_wishlist).performClick();
        waitFor(() -> list(activity).getChildCount() == 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.wishlist_empty).getVisibility());
        // The server's wishlist for the customer must be empty afterwards, not just the screen.
        assertEquals(List.of(), server.wishlistOf(EMAIL));
        assertEquals(0, AppStateUtils.getWishlistCount(activity));
    }

    @Test
    public void aListedProductInTheWishlistShowsItsHeartOnAndItsTapRemovesIt() throws Exception {
        server = startServer();
        analyticsAnswered();
        login();
        DrawerMainActivity activity = open(1L);
        waitFor(() -> activity.findViewById(R.id.search_query) != null);
        EditText query = activity.findViewById(R.id.search_query);
        query.setText("sneakers");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> heart(activity) != null);
        // A heart drawn from the black icon marks a product in the wishlist, and after the tap it
        // must switch to the light grey icon.
        assertEquals(R.drawable.ic_wishlist_black_24dp, shadowOf(heart(activity).getDrawable()).getCreatedFromResId());
        heart(activity).performClick();
        waitFor(() -> shadowOf(heart(activity).getDrawable()).getCreatedFromResId() == R.drawable.ic_wishlist_light_grey_24dp);
        assertEquals(List.of(), server.wishlistOf(EMAIL));
    }

    @Test
    public void rowOpensTheProductPageWhoseButtonRemovesIt() throws Exception {
        server = startServer();
        analyticsAnswered();
        login();
        DrawerMainActivity activity = openWishlist();
        waitFor(() -> "Canvas sneakers".equals(firstName(activity)));
        list(activity).getChildAt(0).performClick();
        // Tapping the row starts the product page, which is then built from that intent.
        Intent page = shadowOf(activity).getNextStartedActivity();
        ProductActivity product = Robolectric.buildActivity(ProductActivity.class, page).setup().get();
        waitFor(() -> "Canvas sneakers".equals(((TextView) product.findViewById(R.id.product_name)).getText().toString()));
        product.findViewById(R.id.product_wishlist).performClick();
        waitFor(() -> AppStateUtils.getWishlistCount(product) == 0);
        assertEquals(List.of(), server.wishlistOf(EMAIL));
    }

    @Test
    public void addFromAProductRowGoesToTheServerAndTheStoredWishlist() throws Exception {
        server = startServer();
        analyticsAnswered();
        login();
        DrawerMainActivity activity = openWishlist();
        waitFor(() -> firstName(activity) != null);
        // A product with only an id and a name is enough for the row's heart.
        Product product = new Gson().fromJson("{\"id\":\"3\",\"name\":\"Leather wallet\"}", Product.class);
        // The adapter is used outside any screen's list, with an unattached fragment.
        ProductsAdapter adapter = new ProductsAdapter(new ProductsFragment(), activity);
        adapter.addProducts(List.of(product), 0);
        // A throwaway FrameLayout serves as the parent for inflating the row.
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(activity), ProductsAdapter.TYPE_PRODUCT);
        adapter.onBindViewHolder(row, 0);
        View icon = row.itemView.findViewById(R.id.product_wishlist);
        assertEquals(View.VISIBLE, icon.getVisibility());
        icon.performClick();
        waitFor(() -> AppStateUtils.getWishlistCount(activity) == 2);
        // The server must then hold the seeded product and the new one, in that order.
        assertEquals(List.of("2", "3"), server.wishlistOf(EMAIL));
        // The tapped product object itself is marked as in the wishlist.
        assertTrue(product.isWishlist());
    }

    @Test
    public void expiredTokenOnTheWishlistLogsInAgainAndShowsIt() throws Exception {
        server = startServer();
        analyticsAnswered();
        login();
        String oldToken = ApiClient.session(context()).getString("accessToken", null);
        // Tokens expire before the wishlist opens, so its first fetch meets the expired token.
        server.expireTokens();
        DrawerMainActivity activity = openWishlist();
        waitFor(() -> "Canvas sneakers".equals(firstName(activity)));
        assertTrue(ActivityUtils.isLoggedIn(activity));
        // Renewal must have stored a new access token.
        assertNotEquals(oldToken, ApiClient.session(context()).getString("accessToken", null));
    }

    @Test
    public void failedReLoginOnRemoveLogsOut() throws Exception {
        server = startServer();
        analyticsAnswered();
        login();
        DrawerMainActivity activity = openWishlist();
        waitFor(() -> firstName(activity) != null);
        // Tokens expire after the list has loaded, and the refresh token is overwritten with
        // "spent", so the renewal during the removal fails.
        server.expireTokens();
        ApiClient.session(context()).edit().putString("refreshToken", "spent").commit();
        list(activity).getChildAt(0).findViewById(R.id.product_wishlist).performClick();
        waitFor(() -> !ActivityUtils.isLoggedIn(activity));
        assertNull(ApiClient.session(context()).getString("accessToken", null));
        // The server still holds product 2, because the removal never went through.
        assertEquals(List.of("2"), server.wishlistOf(EMAIL));
    }

    @Test
    public void guestLaunchClearsTheStoredWishlist() throws Exception {
        server = startServer();
        analyticsAnswered();
        AtomicReference<Wishlist> stored = new AtomicReference<>();
        // The database helper needs a Realm before it can save.
        DbHelper.getInstance().setRealm(Realm.getDefaultInstance());
        // Stores a wishlist holding product 4 locally with no login.
        DbHelper.getInstance().saveWishlistAsync(context(), JsonParser.parseString(
                "{\"products\":[{\"id\":\"4\",\"name\":\"Wool scarf\"}]}").getAsJsonObject(), stored::set);
        waitFor(() -> stored.get() != null);
        DrawerMainActivity activity = openWishlist();
        waitFor(() -> activity.findViewById(R.id.wishlist_empty) != null);
        // The stored wishlist is deleted, and product 4's record remains but is no longer marked
        // as in the wishlist.
        assertNull(Realm.getDefaultInstance().where(Wishlist.class).findFirst());
        assertFalse(Realm.getDefaultInstance().where(Product.class).equalTo("id", "4").findFirst().isWishlist());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.wishlist_empty).getVisibility());
    }
}
