/*
 * Drives the scratch-card game end to end under Robolectric against a local shop server, with the
 * seeded customer logged in before each test. Each test opens the game, waits for its hint and the
 * prize layer, then rubs the cover with synthetic touch moves and reads the game's state from its
 * message text. One test checks that a shallow rub leaves the hint, a deeper rub reveals the prize
 * code and hides the cover, and a second opening is refused with a disabled cover. The other
 * checks that once the timer runs out, no amount of scratching changes the lost message.
 */
package com.cynenix.mrshop.scratch_to_win;

import static com.cynenix.mrshop.ShopTestSupport.analyticsAnswered;
import static com.cynenix.mrshop.ShopTestSupport.context;
import static com.cynenix.mrshop.ShopTestSupport.startServer;
import static com.cynenix.mrshop.ShopTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.cynenix.gmsoftair.R;
import com.cynenix.mrshop.base.view.SplashScreenActivity;
import com.cynenix.mrshop.scratch_to_win.view.ScratchToWinActivity;
import com.cynenix.shopserver.ShopServer;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.ApiResponse;
import unnamed.ShopApi;

@RunWith(RobolectricTestRunner.class)
public class ScratchToWinTest {
    private ShopServer server;

    @Before
    public void logIn() throws Exception {
        // The server must answer before the splash runs, because the launch setup and the login
        // both call it.
        server = startServer();
        analyticsAnswered();
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // Waiting for the splash to start its next screen lets the launch setup finish before the
        // login call.
        waitFor(() -> shadowOf(splash).getNextStartedActivity() != null);
        // The reply arrives in a callback, so it is parked here for the polled wait to see.
        AtomicReference<ApiResponse<Boolean>> login = new AtomicReference<>();
        ShopApi.INSTANCE.loginWithEmail(context(), "mario.rossi@example.com", "secret123", login::set);
        waitFor(() -> login.get() != null);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * The message text is the only game state the tests read.
     */
    private static String message(ScratchToWinActivity activity) {
        return ((TextView) activity.findViewById(R.id.scratch_message)).getText().toString();
    }

    /** Opens the game and waits until the card can be scratched. */
    private static ScratchToWinActivity play() {
        ScratchToWinActivity activity = Robolectric.buildActivity(ScratchToWinActivity.class, new Intent()).setup().get();
        // The card counts as ready only when the hint shows and the layer behind the cover is
        // visible.
        waitFor(() -> message(activity).equals(context().getString(R.string.scratch_to_win_hint))
                && activity.findViewById(R.id.scratch_view_behind).getVisibility() == View.VISIBLE);
        return activity;
    }

    /** Rubs the upper rows of the cover, left to right. */
    private static void scratch(View cover, float share) {
        // One timestamp serves every event, and only ACTION_MOVE events are sent, with no
        // preceding DOWN.
        long now = SystemClock.uptimeMillis();
        // Rows are a twentieth of the height apart, starting at the top. For a height of 400 and a
        // share of 0.3 the step is 20, so rows fall at y = 0, 20, …, 100 (six rows below 120); a
        // share of 0.6 gives twelve.
        for (float y = 0; y < cover.getHeight() * share; y += cover.getHeight() / 20f) {
            for (float x = 0; x < cover.getWidth(); x += cover.getWidth() / 20f) {
                cover.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x, y, 0));
            }
        }
    }

    @Test
    public void scratchingPastTheMarkWinsThePrizeOnceThenASecondPlayIsRefused() {
        ScratchToWinActivity activity = play();
        View cover = activity.findViewById(R.id.scratch_view);
        scratch(cover, 0.3f);
        // Draining the main looper runs any reaction to the moves before the message is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(context().getString(R.string.scratch_to_win_hint), message(activity));
        // The deeper rub covers the first rows again and reaches 60% of the height.
        scratch(cover, 0.6f);
        waitFor(() -> message(activity).startsWith("You won"));
        assertTrue(message(activity).contains("SCRATCH10"));
        assertEquals(View.INVISIBLE, cover.getVisibility());

        // A fresh screen on the same server and session must see that the prize was already taken.
        ScratchToWinActivity again = Robolectric.buildActivity(ScratchToWinActivity.class, new Intent()).setup().get();
        waitFor(() -> message(again).equals(context().getString(R.string.scratch_to_win_refused)));
        assertTrue(!again.findViewById(R.id.scratch_view).isEnabled());
    }

    @Test
    public void whenTheTimeRunsOutTheGameIsLost() {
        ScratchToWinActivity activity = play();
        // Advancing the paused main looper's clock by 31 seconds is expected to pass the game's
        // time limit.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals(context().getString(R.string.scratch_to_win_lost), message(activity));
        // A full-height rub after the loss must leave the lost message in place.
        scratch(activity.findViewById(R.id.scratch_view), 1f);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(context().getString(R.string.scratch_to_win_lost), message(activity));
    }
}
