/*
 * Checks that a showcase in the server's home data makes ShowcaseFragment the drawer's home
 * screen, with the showcase string as the action bar title and the showcase as the first row. The
 * server is started with a replacement that adds a "home_showcase" object. Its home reply then
 * carries showcase_enabled and the showcase beside the usual sections.
 */
package unnamed;

import static com.cynenix.mrshop.ShopTestSupport.analyticsAnswered;
import static com.cynenix.mrshop.ShopTestSupport.startServer;
import static com.cynenix.mrshop.ShopTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cynenix.gmsoftair.R;
import com.cynenix.mrshop.base.view.DrawerMainActivity;
import com.cynenix.mrshop.base.view.SplashScreenActivity;
import com.cynenix.shopserver.ShopServer;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1200dp-h800dp")
public class ShowcaseFragmentTest {
    private ShopServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theDrawerHomeLeadsWithTheShopsShowcase() throws Exception {
        // A showcase that weighs the most: the plain home page would show it last.
        server = startServer("\"scratch_to_win\":",
                "\"home_showcase\": {\"weight\": 99, \"type\": \"BANNER\", \"title\": \"Our showcase\", \"link_type\": \"category\", \"link_id\": \"2\"}, \"scratch_to_win\":");
        analyticsAnswered();
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        AtomicReference<Intent> next = new AtomicReference<>();
        waitFor(() -> next.get() != null || next.compareAndSet(null, shadowOf(splash).getNextStartedActivity()) && next.get() != null);
        DrawerMainActivity activity = Robolectric.buildActivity(DrawerMainActivity.class, next.get()).setup().get();
        // The title is read right after setup, before the home reply has been waited for.
        assertEquals(activity.getString(R.string.showcase), activity.getSupportActionBar().getTitle().toString());
        RecyclerView list = activity.findViewById(R.id.home_list);
        // 11 rows: the 10 sections of the test data plus the showcase.
        waitFor(() -> list.getAdapter().getItemCount() == 11);
        assertEquals(ShowcaseFragment.class, activity.getCurrentFragment().getClass());
        shadowOf(Looper.getMainLooper()).idle();
        ArrayList<View> found = new ArrayList<>();
        // Although it weighs 99, the showcase must be row 0 and show its title exactly once.
        list.findViewHolderForAdapterPosition(0).itemView.findViewsWithText(found, "Our showcase", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
    }
}
