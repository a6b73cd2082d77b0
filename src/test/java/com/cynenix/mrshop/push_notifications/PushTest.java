/*
 * Robolectric tests for push messages: data messages are fed straight into
 * MyFirebaseMessagingService. The notifications it posts are read through the shadow
 * NotificationManager. Each tap intent is then followed through NotificationActivity into a home
 * shell, and the tests check which screen or fragment appears. Every test starts the shop server,
 * answers analytics and runs launch() first, so the shop config is in place before any message is
 * handled.
 */
package com.cynenix.mrshop.push_notifications;

import static com.cynenix.mrshop.ShopTestSupport.analyticsAnswered;
import static com.cynenix.mrshop.ShopTestSupport.context;
import static com.cynenix.mrshop.ShopTestSupport.startServer;
import static com.cynenix.mrshop.ShopTestSupport.waitFor;
import static com.cynenix.mrshop.ShopTestSupport.waitForReplies;
import static com.cynenix.mrshop.settings.SettingsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.widget.TextView;

import com.cynenix.gmsoftair.R;
import com.cynenix.mrshop.base.view.DrawerMainActivity;
import com.cynenix.mrshop.base.view.SplashScreenActivity;
import com.cynenix.mrshop.base.view.TabbedMainActivity;
import com.cynenix.shopserver.ShopServer;
import com.google.firebase.messaging.RemoteMessage;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AppNavigator;
import unnamed.ProductsFragment;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private ShopServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    /** Runs the splash screen to the home shell, which stores the shop's config. */
    private static void launch() {
        // getNextStartedActivity removes the intent it returns, so the first non-null result is
        // kept and the wait can end on it.
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        AtomicReference<Intent> next = new AtomicReference<>();
        waitFor(() -> {
            if (next.get() == null) {
                next.set(shadowOf(splash).getNextStartedActivity());
            }
            return next.get() != null;
        });
    }

    private static Intent tapIntent(Notification notification) {
        // contentIntent is a PendingIntent, and its shadow exposes the Intent it wraps, which is
        // what a tap would deliver.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void aProductMessagePostsANotificationWhoseTapOpensTheProduct() throws Exception {
        server = startServer();
        analyticsAnswered();
        launch();
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        // The product message carries id_product 2; the second message is a category message
        // carrying category_brand 5.
        service.onMessageReceived(new RemoteMessage.Builder("shop").addData("type", "product")
                .addData("id_product", "2").addData("title", "Back in stock").addData("body", "Canvas sneakers").build());
        service.onMessageReceived(new RemoteMessage.Builder("shop").addData("type", "category")
                .addData("category_brand", "5").addData("title", "New season").build());

        NotificationManager manager = context().getSystemService(NotificationManager.class);
        // Posting requires the "MessagesID" channel to exist.
        assertNotNull(manager.getNotificationChannel("MessagesID"));
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        // Two notifications show that the second message did not replace the first.
        assertEquals(2, posted.size());
        // Each notification is found by its title, so the test does not depend on the order in
        // which they were posted.
        Notification product = posted.stream()
                .filter(n -> "Back in stock".equals(n.extras.getString(Notification.EXTRA_TITLE))).findFirst().get();
        Notification category = posted.stream()
                .filter(n -> "New season".equals(n.extras.getString(Notification.EXTRA_TITLE))).findFirst().get();
        // each tap keeps its own message's extras
        assertEquals("2", tapIntent(product).getStringExtra(NotificationActivity.ID_PRODUCT));
        assertEquals("5", tapIntent(category).getStringExtra(NotificationActivity.CATEGORY_BRAND));

        NotificationActivity tapped = Robolectric.buildActivity(NotificationActivity.class, tapIntent(product)).setup().get();
        // NotificationActivity forwards the tap to DrawerMainActivity, the shell this server's
        // default config uses.
        Intent main = shadowOf(tapped).getNextStartedActivity();
        assertEquals(DrawerMainActivity.class.getName(), main.getComponent().getClassName());
        DrawerMainActivity home = Robolectric.buildActivity(DrawerMainActivity.class, main).setup().get();
        // The drawer shell opens the product screen from the forwarded id_product extra.
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(AppNavigator.PRODUCT_ACTIVITY, opened.getComponent().getClassName());
        assertEquals("2", opened.getStringExtra("id_product"));
    }

    @Test
    public void aCategoryMessageTappedFromAColdStartShowsItsProductsInTheDrawerShell() throws Exception {
        server = startServer();
        analyticsAnswered();
        launch();
        // A cold start is simulated with a hand-built tap intent carrying the type, category 4 and
        // a title instead of one taken from a posted notification.
        Intent tap = new Intent(context(), NotificationActivity.class).putExtra(NotificationActivity.TYPE, "category")
                .putExtra(NotificationActivity.CATEGORY_BRAND, "4").putExtra(NotificationActivity.TITLE, "Shoes");
        NotificationActivity tapped = Robolectric.buildActivity(NotificationActivity.class, tap).setup().get();
        DrawerMainActivity home = Robolectric.buildActivity(DrawerMainActivity.class, shadowOf(tapped).getNextStartedActivity()).setup().get();
        // Category 4's products load asynchronously; "Leather boots" is expected to be among them.
        waitFor(() -> text(home.findViewById(R.id.container), "Leather boots") != null);
        // Lets outstanding server replies finish before the fragment and the action bar title are
        // read.
        waitForReplies();
        assertTrue(home.getCurrentFragment() instanceof ProductsFragment);
        // The action bar title comes from the message's TITLE extra.
        assertEquals("Shoes", home.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void aPageMessageTappedFromAColdStartShowsThePageInBothShells() throws Exception {
        server = startServer();
        analyticsAnswered();
        launch();
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage.Builder("shop")
                .addData("type", "cms").addData("id_cms", "2").addData("title", "Returns").build());
        // This is the only notification this test posts, so it is at index 0.
        Notification page = shadowOf(context().getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        NotificationActivity tapped = Robolectric.buildActivity(NotificationActivity.class, tapIntent(page)).setup().get();
        Robolectric.buildActivity(DrawerMainActivity.class, shadowOf(tapped).getNextStartedActivity()).setup();
        // The page content is shown in a dialog that appears after it loads.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        // The dialog text is trimmed before it is compared with the page's body.
        assertEquals("Return any product within 14 days.", message().trim());
        // an unknown page, in the tabbed shell
        Robolectric.buildActivity(TabbedMainActivity.class, new Intent().putExtra(NotificationActivity.ID_CMS, "99")).setup();
        // The latest dialog is reread on every poll until it shows the error string.
        waitFor(() -> context().getString(R.string.info_page_error).equals(message()));
    }

    private static String message() {
        // Expects a dialog to be showing already; callers wait for one first.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }
}
