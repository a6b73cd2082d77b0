/*
 * Robolectric tests cover the app's launch, from the splash screen to a home shell, against a
 * local ShopServer. They check the drawer and tabbed layouts, the one-time analytics consent
 * question, the age gate, retry after a failed setup, silent re-login on an expired token, and
 * view links and tabbed deep links. Further tests check the drawer badges, logout and drawer
 * navigation. launch(intent) builds the splash and returns the first intent it starts, which a
 * test either inspects or builds into the home activity. logIn signs in the seeded customer
 * through ShopApi, and tapRow taps drawer rows by their text. The two-string form of startServer
 * is used where a test needs another shop setting: the tabbed layout, a required age check or a
 * longer wishlist.
 */
package com.cynenix.mrshop.base.view;

import static com.cynenix.mrshop.ShopTestSupport.analyticsAnswered;
import static com.cynenix.mrshop.ShopTestSupport.context;
import static com.cynenix.mrshop.ShopTestSupport.startServer;
import static com.cynenix.mrshop.ShopTestSupport.waitFor;
import static com.cynenix.mrshop.ShopTestSupport.waitForReplies;
import static com.cynenix.mrshop.settings.SettingsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.cynenix.gmsoftair.R;
import com.cynenix.mrshop.login.view.LoginActivity;
import com.cynenix.shopserver.ShopServer;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import unnamed.ActivityUtils;
import unnamed.ApiResponse;
import unnamed.AppStateUtils;
import unnamed.CartFragment;
import unnamed.AppNavigator;
import unnamed.CatalogFragment;
import unnamed.HomeFragment;
import unnamed.ProductsFragment;
import unnamed.ConfigHelper;
import unnamed.ApiClient;
import unnamed.ShopApi;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Null until a test starts the server, hence the check in stopServer.
     */
    private ShopServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    /** Launches the splash screen and returns the screen it starts, once the setup is done. */
    private static Intent launch(Intent intent) {
        // The given intent is what the splash sees, so a view link's data reaches its routing.
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, intent).setup().get();
        AtomicReference<Intent> next = new AtomicReference<>();
        // getNextStartedActivity removes the intent it returns, so the first non-null one is kept
        // rather than polled again and lost.
        waitFor(() -> {
            if (next.get() == null) {
                next.set(shadowOf(splash).getNextStartedActivity());
            }
            return next.get() != null;
        });
        return next.get();
    }

    private static Intent launch() {
        // A plain launch intent with no data, as from the launcher.
        return launch(new Intent(context(), SplashScreenActivity.class));
    }

    @Test
    public void launchReachesTheDrawerHomeWithTheShopsConfig() throws Exception {
        server = startServer();
        analyticsAnswered();
        Intent home = launch();
        assertEquals(DrawerMainActivity.class.getName(), home.getComponent().getClassName());
        DrawerMainActivity activity = Robolectric.buildActivity(DrawerMainActivity.class, home).setup().get();
        waitFor(() -> activity.findViewById(R.id.home_list) != null);
        // The toolbar background comes from the colour in the server's shop config, which shows
        // that the config was applied before the home shell opened.
        assertEquals(Color.parseColor("#1565C0"),
                ((ColorDrawable) activity.findViewById(R.id.toolbar).getBackground()).getColor());
        assertNotNull(activity.getDrawer());
    }

    @Test
    public void launchReachesTheTabbedHomeWhenTheConfigSaysSo() throws Exception {
        server = startServer("\"homeLayout\": \"drawer\"", "\"homeLayout\": \"tabbed\"");
        analyticsAnswered();
        Intent home = launch();
        assertEquals(TabbedMainActivity.class.getName(), home.getComponent().getClassName());
        TabbedMainActivity activity = Robolectric.buildActivity(TabbedMainActivity.class, home).setup().get();
        waitFor(() -> activity.findViewById(R.id.home_list) != null);
        // In the tabbed layout the home shows a visible bottom navigation bar.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bottom_navigation).getVisibility());
    }

    @Test
    public void firstRunAsksForAnalyticsConsentOnce() throws Exception {
        server = startServer();
        // Without analyticsAnswered the consent dialog is up as soon as setup returns, so it can
        // be read straight away.
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the click's queued work before the stored consent is read.
        shadowOf(Looper.getMainLooper()).idle();
        // 1 is the stored value for an accepted question.
        assertEquals(1, ConfigHelper.getAnalyticsConsent(context()));
        // Clearing the recorded dialog lets the next assertion show that the second launch asks
        // nothing.
        ShadowDialog.reset();
        assertNotNull(launch());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void theConsentQuestionDismissedWithBackLetsTheLaunchGoOnAndAsksAgainNextTime() throws Exception {
        server = startServer();
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Both key events are sent because a dialog cancels on the back key's release after it has
        // seen the press.
        dialog.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(dialog.isShowing());
        waitFor(() -> splash.isFinishing());
        assertEquals(DrawerMainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // -1 is the stored value for an unanswered question, which is why the next launch asks
        // again.
        assertEquals(-1, ConfigHelper.getAnalyticsConsent(context()));
    }

    @Test
    public void ageGateRefusedStaysThenAcceptedGoesHome() throws Exception {
        // Turns on the required age check in the shop config.
        server = startServer("\"isRequired\": false", "\"isRequired\": true");
        analyticsAnswered();
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        waitFor(() -> splash.findViewById(R.id.age_verification_layout).getVisibility() == View.VISIBLE);
        assertTrue(((TextView) splash.findViewById(R.id.age_verification_message)).getText().toString().contains("18"));
        splash.findViewById(R.id.age_verification_refuse).performClick();
        waitFor(() -> splash.findViewById(R.id.age_verification_warning).getVisibility() == View.VISIBLE);
        // After a refusal the splash shows a warning and starts nothing, and no verified age is
        // stored.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(ConfigHelper.isAgeVerified(splash));
        splash.findViewById(R.id.age_verification_accept).performClick();
        waitFor(() -> splash.isFinishing());
        assertEquals(DrawerMainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void setupFailureShowsRetryWhichSucceedsOnceTheServerIsUp() throws Exception {
        // The server is started and stopped at once, so setup finds nothing listening on its port
        // and fails into the retry dialog.
        server = startServer();
        int port = server.port();
        server.stop();
        analyticsAnswered();
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Restarted on the same port with the same stub data, so that the retry button's new
        // attempt reaches it.
        server = ShopServer.start(port, java.nio.file.Paths.get("stubs/shop-data.json"));
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> splash.isFinishing());
        assertEquals(DrawerMainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void expiredTokenOnLanguagesLogsInAgainSilentlyAndRetries() throws Exception {
        server = startServer();
        analyticsAnswered();
        // getData is true for a successful login, which leaves a stored access token.
        assertTrue(logIn().getData());
        String oldToken = ApiClient.session(context()).getString("accessToken", null);
        // Makes the server refuse the stored token, so the language request made during launch
        // fails until the app logs in again.
        server.expireTokens();
        assertNotNull(launch());
        assertTrue(ActivityUtils.isLoggedIn(context()));
        // The user is still logged in but with a new token, which shows that a fresh login
        // happened rather than a logout.
        assertNotEquals(oldToken, ApiClient.session(context()).getString("accessToken", null));
    }

    @Test
    public void viewDeepLinkOpensTheProductInTheHomeShell() throws Exception {
        server = startServer();
        analyticsAnswered();
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("https://shop.example.com/product/12"));
        Intent home = launch(view);
        // The product id from the link's path is handed to the home shell as an extra, for it to
        // open the product.
        assertEquals("12", home.getStringExtra(MainActivity.Companion.getOpenProductDetailFlag()));
    }

    @Test
    public void aViewLinkCarryingADynamicLinkOpensOnlyItsDeepLinkAndTheSiteRootOpensHome() throws Exception {
        server = startServer();
        analyticsAnswered();
        // The link carries the real deep link in its link query parameter, and only that inner
        // link is followed.
        Intent dynamic = new Intent(Intent.ACTION_VIEW, Uri.parse("https://shop.example.com/?link=https://shop.example.com/product/12"));
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, dynamic).setup().get();
        waitFor(() -> splash.isFinishing());
        waitForReplies();
        // The first started intent carries product 12 and no second one follows, so the outer link
        // opened nothing of its own.
        assertEquals("12", shadowOf(splash).getNextStartedActivity().getStringExtra(MainActivity.Companion.getOpenProductDetailFlag()));
        assertNull(shadowOf(splash).getNextStartedActivity());

        Intent home = launch(new Intent(Intent.ACTION_VIEW, Uri.parse("https://shop.example.com")));
        assertEquals(DrawerMainActivity.class.getName(), home.getComponent().getClassName());
        // A link to the site root opens the drawer home with no extras at all.
        assertNull(home.getExtras());
    }

    @Test
    public void theBadgesAtLaunchCountTheServersWishlistAndCart() throws Exception {
        // Grows the customer's wishlist to three entries, so both badges should read 3.
        server = startServer("\"wishlist\": [\"2\"]", "\"wishlist\": [\"2\", \"3\", \"5\"]");
        analyticsAnswered();
        logIn();
        DrawerMainActivity activity = Robolectric.buildActivity(DrawerMainActivity.class, launch()).setup().get();
        // the seeded customer's cart: two T-shirts and a wallet
        for (long entry : new long[] {2L, 3L}) {
            // The badge is set after the server answers, so the item is polled until it is a
            // PrimaryDrawerItem with a badge.
            waitFor(() -> activity.getDrawer().getDrawerItem(entry) instanceof PrimaryDrawerItem
                    && ((PrimaryDrawerItem) activity.getDrawer().getDrawerItem(entry)).getBadge() != null);
            assertEquals("3", ((PrimaryDrawerItem) activity.getDrawer().getDrawerItem(entry)).getBadge().getText().toString());
        }
    }

    @Test
    public void logoutFromTheDrawerClearsTheSession() throws Exception {
        server = startServer();
        analyticsAnswered();
        logIn();
        DrawerMainActivity activity = Robolectric.buildActivity(DrawerMainActivity.class, launch()).setup().get();
        // Drawer entry 12 logs out, as the next two assertions show.
        activity.navigateTo(12);
        assertFalse(ActivityUtils.isLoggedIn(activity));
        assertNull(ApiClient.session(activity).getString("accessToken", null));
    }

    /** The seeded customer logs in, as the login screen does. */
    private static ApiResponse<Boolean> logIn() {
        AtomicReference<ApiResponse<Boolean>> login = new AtomicReference<>();
        // The callback stores the response into the reference, which waitFor polls until it is
        // set.
        ShopApi.INSTANCE.loginWithEmail(context(), "mario.rossi@example.com", "secret123", login::set);
        waitFor(() -> login.get() != null);
        return login.get();
    }

    /** Opens the drawer and taps its row that reads the name, as a finger does. */
    private static void tapRow(DrawerMainActivity activity, String name) {
        RecyclerView list = activity.getDrawer().getRecyclerView();
        AtomicReference<View> row = new AtomicReference<>();
        // The drawer closes a moment after a selection: it is opened again until the row shows, one
        // that the list still holds (a rebuilt drawer's old rows stay a moment, leaving).
        waitFor(() -> {
            // Robolectric draws no frame to run the slide, so the drawer opens at once.
            activity.getDrawer().getDrawerLayout().openDrawer(activity.getDrawer().getSlider(), false);
            View view = text(list, name);
            // Climbs from the matching label up to the list's direct child, the row that takes the
            // click.
            while (view != null && view.getParent() != list) {
                view = (View) view.getParent();
            }
            row.set(view);
            // A row that is leaving the list has no adapter position, so only a row still held by
            // the list ends the wait.
            return view != null && list.getChildAdapterPosition(view) != RecyclerView.NO_POSITION;
        });
        row.get().performClick();
    }

    private static RecyclerView products(MainActivity activity) {
        // Looks up the list in the current fragment's view, so callers first wait for that view to
        // exist.
        return activity.getCurrentFragment().getView().findViewById(R.id.recycler_view);
    }

    @Test
    public void drawerRowsTappedOpenTheirScreens() throws Exception {
        server = startServer();
        analyticsAnswered();
        DrawerMainActivity activity = Robolectric.buildActivity(DrawerMainActivity.class, launch()).setup().get();
        tapRow(activity, "Catalog");
        assertTrue(activity.getCurrentFragment() instanceof CatalogFragment);
        tapRow(activity, "Cart");
        assertTrue(activity.getCurrentFragment() instanceof CartFragment);
        tapRow(activity, "Log in or sign up");
        // The login row starts the login screen as a separate activity instead of switching
        // fragments.
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aListStaysAfterABadgeChangeAndTheTitleFollowsTheNextEntry() throws Exception {
        server = startServer();
        analyticsAnswered();
        logIn();
        // The controller is kept so that a later intent can be delivered to this same activity
        // with newIntent.
        ActivityController<DrawerMainActivity> shell = Robolectric.buildActivity(DrawerMainActivity.class, launch()).setup();
        DrawerMainActivity activity = shell.get();
        waitForReplies();
        tapRow(activity, "Catalog");
        waitFor(() -> text(activity.findViewById(R.id.container), "Clothes") != null);
        ((View) text(activity.findViewById(R.id.container), "Clothes").getParent()).performClick();
        waitFor(() -> text(activity.findViewById(R.id.container), "Shoes") != null);
        text(activity.findViewById(R.id.container), "Shoes").performClick();
        // The "Shoes" category lists three products.
        waitFor(() -> activity.getCurrentFragment().getView() != null && products(activity).getChildCount() == 3);
        // Toggles the wishlist on the first listed product; the count reaching 2 shows the server
        // took it.
        products(activity).getChildAt(0).findViewById(R.id.product_wishlist).performClick();
        waitFor(() -> AppStateUtils.getWishlistCount(activity) == 2);
        waitForReplies();
        // After the badge change, the products list and its title are both still shown.
        assertTrue(activity.getCurrentFragment() instanceof ProductsFragment);
        assertEquals("Shoes", activity.getSupportActionBar().getTitle().toString());
        // the list's cart action in the toolbar starts the shell again, which shows the cart
        activity.findViewById(R.id.action_notifications).performClick();
        // Delivers the started intent to the running shell, which switches to the cart.
        shell.newIntent(shadowOf(activity).getNextStartedActivity());
        waitFor(() -> activity.getCurrentFragment() instanceof CartFragment);
        assertEquals("Cart", activity.getSupportActionBar().getTitle().toString());
        // The title follows each later entry too, here one reached from the drawer after the cart.
        tapRow(activity, "Showcase");
        assertEquals("Showcase", activity.getSupportActionBar().getTitle().toString());
    }

    private static TabbedMainActivity tabbed(String link) {
        // The link path is appended to the site root and fed to the splash.
        Intent home = launch(new Intent(Intent.ACTION_VIEW, Uri.parse("https://shop.example.com/" + link)));
        return Robolectric.buildActivity(TabbedMainActivity.class, home).setup().get();
    }

    private static int markedTab(TabbedMainActivity activity) {
        // The marked tab is the bottom navigation's selected item id.
        return ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).getSelectedItemId();
    }

    @Test
    public void aTabbedProductLinkOpensOnePageOverTheHomeTab() throws Exception {
        server = startServer("\"homeLayout\": \"drawer\"", "\"homeLayout\": \"tabbed\"");
        analyticsAnswered();
        TabbedMainActivity activity = tabbed("product/12");
        // The product link starts the product page as a separate activity with the id extra, and
        // starts nothing else.
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppNavigator.PRODUCT_ACTIVITY, page.getComponent().getClassName());
        assertEquals("12", page.getStringExtra("id_product"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The tab under the page stays on the home fragment.
        assertTrue(activity.getCurrentFragment() instanceof HomeFragment);
    }

    @Test
    public void tabbedLinksShowTheCatalogTheCartAndACategorysProducts() throws Exception {
        server = startServer("\"homeLayout\": \"drawer\"", "\"homeLayout\": \"tabbed\"");
        analyticsAnswered();
        // Each tabbed link selects its own tab and fragment.
        TabbedMainActivity catalog = tabbed("catalog/1");
        waitForReplies();
        assertTrue(catalog.getCurrentFragment() instanceof CatalogFragment);
        assertEquals(R.id.tab_catalog, markedTab(catalog));
        TabbedMainActivity cart = tabbed("cart/1");
        assertTrue(cart.getCurrentFragment() instanceof CartFragment);
        assertEquals(R.id.tab_cart, markedTab(cart));
        TabbedMainActivity category = tabbed("category/4");
        // "category/4" shows three products, including "Leather boots", under the title "Shoes".
        waitFor(() -> category.getCurrentFragment().getView() != null && products(category).getChildCount() == 3);
        assertTrue(text(products(category), "Leather boots") != null);
        assertEquals("Shoes", category.getSupportActionBar().getTitle().toString());
    }
}
