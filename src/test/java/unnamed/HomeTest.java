/*
 * Checks the home screen on a 1200 by 800 dp configuration: the sections that the local shop
 * server sends, their texts row by row, taps that open a product or a category, and rebinding in
 * the section adapter. launchHome starts the server, takes the intent that the splash screen
 * starts, builds DrawerMainActivity with it and waits until the home list holds its 10 sections.
 * rowTexts and withText scroll to a position and idle the main looper so that the row is bound
 * before it is read. stopServer ends each test's server.
 */
package unnamed;

import static com.cynenix.mrshop.ShopTestSupport.analyticsAnswered;
import static com.cynenix.mrshop.ShopTestSupport.context;
import static com.cynenix.mrshop.ShopTestSupport.startServer;
import static com.cynenix.mrshop.ShopTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cynenix.gmsoftair.R;
import com.cynenix.mrshop.base.view.DrawerMainActivity;
import com.cynenix.mrshop.base.view.SplashScreenActivity;
import com.cynenix.shopserver.ShopServer;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1200dp-h800dp")
public class HomeTest {
    /**
     * Set by launchHome; null when a test failed before the server started, hence the check in
     * stopServer.
     */
    private ShopServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    /** Launches the app as a user does and returns the home shell once the home sections arrive. */
    private DrawerMainActivity launchHome() throws Exception {
        server = startServer();
        analyticsAnswered();
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        AtomicReference<Intent> next = new AtomicReference<>();
        // Each started intent is handed out only once, so the first non-null one is kept in the
        // AtomicReference. Because && binds tighter than ||, the wait ends only when an intent is
        // held.
        waitFor(() -> next.get() != null || next.compareAndSet(null, shadowOf(splash).getNextStartedActivity()) && next.get() != null);
        DrawerMainActivity activity = Robolectric.buildActivity(DrawerMainActivity.class, next.get()).setup().get();
        // The list is looked up again on every poll because it may not exist yet; 10 is the number
        // of sections in this test data.
        waitFor(() -> list(activity) != null && list(activity).getAdapter().getItemCount() == 10);
        return activity;
    }

    private static RecyclerView list(DrawerMainActivity activity) {
        return activity.findViewById(R.id.home_list);
    }

    /** The texts of the row at position, with the row brought into view. */
    private static List<String> rowTexts(RecyclerView list, int position) {
        // Scrolling and then idling lets the RecyclerView lay out and bind the row, so the view
        // holder below is not null.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        List<String> texts = new ArrayList<>();
        collect(list.findViewHolderForAdapterPosition(position).itemView, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // Only visible TextViews count, so the expected lists hold just what a user sees on the
        // row.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The cell of a row's list that shows text. */
    private static View withText(RecyclerView list, String text) {
        // Tries each row in turn, since findViewsWithText only sees views of rows that are bound.
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            list.scrollToPosition(position);
            shadowOf(Looper.getMainLooper()).idle();
            ArrayList<View> found = new ArrayList<>();
            // FIND_VIEWS_WITH_TEXT matches text that contains the given string, ignoring case; the
            // first match wins.
            list.findViewHolderForAdapterPosition(position).itemView.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) {
                View cell = found.get(0);
                // Climbs from the matched view to the child of the nearest RecyclerView: inside a
                // row with its own horizontal list this is the cell, and in a row without one it
                // is the row itself.
                while (!(cell.getParent() instanceof RecyclerView)) {
                    cell = (View) cell.getParent();
                }
                return cell;
            }
        }
        throw new AssertionError("no " + text);
    }

    @Test
    public void homeShowsTheServersSectionsInWeightOrderWithTheirTexts() throws Exception {
        RecyclerView list = list(launchHome());
        // Each row gives its section title and then the texts of its visible items; the server's
        // home reply already leaves out products whose quantity is 0, which is why the "On sale"
        // row shows four products.
        assertEquals(Arrays.asList("Summer sale"), rowTexts(list, 0));
        assertEquals(Arrays.asList("Featured", "Run further", "All shoes"), rowTexts(list, 1));
        assertEquals(Arrays.asList("Nordic style"), rowTexts(list, 2));
        assertEquals(Arrays.asList("Sunglasses season"), rowTexts(list, 3));
        assertEquals(Arrays.asList("For every day", "Small things"), rowTexts(list, 4));
        assertEquals(Arrays.asList("Shop by category", "Clothes", "Accessories", "Shoes"), rowTexts(list, 5));
        assertEquals(Arrays.asList("Our brands", "Acme", "Nordic"), rowTexts(list, 6));
        // A grid of two rows: three columns on this portrait tablet, so the first 5 of 5
        assertEquals(Arrays.asList("New arrivals", "Cotton T-shirt", "€19.90", "Linen shirt", "€34.00", "Chino trousers",
                "€44.00", "Running shoes", "€89.00", "Sunglasses", "€59.00"), rowTexts(list, 7));
        // The scarf is out of stock
        assertEquals(Arrays.asList("On sale", "Canvas sneakers", "€49.50", "Leather wallet", "€29.00", "Hooded sweatshirt",
                "€39.90", "Beach sandals", "€9.50"), rowTexts(list, 8));
        assertEquals(Arrays.asList("Don't miss", "Beach days", "Acme classics"), rowTexts(list, 9));
    }

    @Test
    public void tapsOnAProductAndACategoryOpenThem() throws Exception {
        DrawerMainActivity activity = launchHome();
        // Running shoes is a cell inside a section's list; tapping it starts the product screen
        // with id_product "9".
        withText(list(activity), "Running shoes").performClick();
        Intent product = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppNavigator.PRODUCT_ACTIVITY, product.getComponent().getClassName());
        assertEquals("9", product.getStringExtra("id_product"));
        // A category tap swaps the fragment in place rather than starting an activity, so the
        // looper is idled before the current fragment is checked.
        withText(list(activity), "Accessories").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getCurrentFragment() instanceof ProductsFragment);
        assertEquals("3", activity.getCurrentFragment().getArguments().getString("categoryId"));
    }

    @Test
    public void rowsRebindInPlaceAndANullRowIsNotTakenForTheFirst() throws Exception {
        DrawerMainActivity activity = launchHome();
        RecyclerView list = list(activity);
        assertEquals(Arrays.asList("For every day", "Small things"), rowTexts(list, 4));
        // notifyDataSetChanged rebinds every row with the same data, and the fifth row must give
        // the same texts again.
        list.getAdapter().notifyDataSetChanged();
        assertEquals(Arrays.asList("For every day", "Small things"), rowTexts(list, 4));

        HomeSection banner = new Gson().fromJson("{\"type\": \"BANNER\", \"title\": \"Only banner\"}", HomeSection.class);
        // A fresh adapter holds a banner whose Pair has a null second value, followed by a null
        // entry at position 1.
        list.setAdapter(new HomeSectionAdapter(activity, Arrays.asList(new Pair<>(banner, null), null)));
        assertEquals(Arrays.asList("Only banner"), rowTexts(list, 0));
        // The null entry must not be bound as a banner, the type of row 0, and shows no text at
        // all.
        assertFalse(list.findViewHolderForAdapterPosition(1) instanceof HomeSectionAdapter.BannerViewHolder);
        assertEquals(Arrays.asList(), rowTexts(list, 1));
    }
}
