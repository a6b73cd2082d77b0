/*
 * Robolectric tests for the rewards summary screen, which is reached from the cart's discount
 * dialog. A shared helper starts the server, logs the seeded customer in and launches the drawer
 * shell. It then opens the cart, picks the third discount option and returns the intent that the
 * choice starts. Each test builds RewardsSummaryActivity from that intent and waits for its
 * progress bar to hide. One test then checks the point and value texts from a live server; the
 * other stops the server first and checks that no points are shown.
 */
package com.cynenix.mrshop.rewards;

import static com.cynenix.mrshop.ShopTestSupport.analyticsAnswered;
import static com.cynenix.mrshop.ShopTestSupport.context;
import static com.cynenix.mrshop.ShopTestSupport.startServer;
import static com.cynenix.mrshop.ShopTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.cynenix.gmsoftair.R;
import com.cynenix.mrshop.base.view.DrawerMainActivity;
import com.cynenix.mrshop.base.view.SplashScreenActivity;
import com.cynenix.mrshop.rewards.view.RewardsSummaryActivity;
import com.cynenix.shopserver.ShopServer;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import unnamed.ApiResponse;
import unnamed.CartFragment;
import unnamed.ShopApi;

@RunWith(RobolectricTestRunner.class)
public class RewardsSummaryTest {
    private ShopServer server;

    @After
    public void stopServer() {
        // Every test calls rewardsFromTheCart first, and that helper always starts the server.
        server.stop();
    }

    /** Logs the seeded customer in, launches the app, opens the cart and picks the discount option "reward". */
    private Intent rewardsFromTheCart() throws Exception {
        server = startServer();
        analyticsAnswered();
        AtomicReference<ApiResponse<Boolean>> login = new AtomicReference<>();
        ShopApi.INSTANCE.loginWithEmail(context(), "mario.rossi@example.com", "secret123", login::set);
        waitFor(() -> login.get() != null);
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        AtomicReference<Intent> home = new AtomicReference<>();
        // compareAndSet stores the first non-null intent. The trailing check is needed because,
        // while nothing has started yet, compareAndSet(null, null) returns true with home still
        // null, so the wait keeps polling.
        waitFor(() -> (home.get() != null || home.compareAndSet(null, shadowOf(splash).getNextStartedActivity())) && home.get() != null);
        DrawerMainActivity activity = Robolectric.buildActivity(DrawerMainActivity.class, home.get()).setup().get();
        // Drawer position 2 is expected to show the cart, which the following wait confirms.
        activity.getDrawer().setSelection(2, true);
        // The fragment must be attached before its dialog can be shown.
        waitFor(() -> activity.getCurrentFragment() instanceof CartFragment && activity.getCurrentFragment().isAdded());
        ((CartFragment) activity.getCurrentFragment()).showDiscountDialog();
        AlertDialog options = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(3, options.getListView().getCount());
        // Position 2 (id 2) is the third of the three options, the reward choice; idling the main
        // looper then lets the click handler start the next activity.
        options.getListView().performItemClick(null, 2, 2);
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RewardsSummaryActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    private static String text(RewardsSummaryActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theCartsRewardOptionOpensTheCustomersRewards() throws Exception {
        RewardsSummaryActivity summary = Robolectric.buildActivity(RewardsSummaryActivity.class, rewardsFromTheCart()).setup().get();
        // The hidden progress bar marks the end of loading, whether the load succeeded or failed.
        waitFor(() -> summary.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        // The seeded customer holds 120 points.
        assertEquals("120 points", text(summary, R.id.rewards_points));
        assertEquals("Worth €12.00 in discounts", text(summary, R.id.rewards_value));
    }

    @Test
    public void aServerErrorHidesTheProgressAndShowsNoRewards() throws Exception {
        Intent intent = rewardsFromTheCart();
        // The server stops after the intent is taken but before the summary screen requests its
        // data, so that request fails.
        server.stop();
        RewardsSummaryActivity summary = Robolectric.buildActivity(RewardsSummaryActivity.class, intent).setup().get();
        waitFor(() -> summary.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        // After the failed load, the points text stays empty.
        assertEquals("", text(summary, R.id.rewards_points));
    }
}
