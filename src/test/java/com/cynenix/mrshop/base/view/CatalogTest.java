/*
 * Exercises the catalog's category tree, product lists, paging, sorting, filtering, search and
 * special offers against a ShopServer started for each test from the seed data. openCatalog
 * launches the splash, builds the drawer activity from the intent the splash starts, and selects
 * the catalog entry. The text and names helpers read what the screen shows, while openLeaf and
 * search wait until a product list has finished loading. The filter test builds each filter screen
 * by hand from the intent the previous screen starts, and moves every activity through its
 * lifecycle itself.
 */
package com.cynenix.mrshop.base.view;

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
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.cynenix.gmsoftair.R;
import com.cynenix.mrshop.filters.view.FacetsActivity;
import com.cynenix.mrshop.filters.view.FiltersActivity;
import com.cynenix.mrshop.product.view.ProductActivity;
import com.cynenix.shopserver.ShopServer;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import unnamed.BaseProductsAdapter;
import unnamed.CatalogFragment;
import unnamed.Product;
import unnamed.ProductsFragment;

@RunWith(RobolectricTestRunner.class)
public class CatalogTest {
    /**
     * Started in each test and stopped after it.
     */
    private ShopServer server;
    /**
     * Set by openCatalog; the filter test pauses, restarts and recreates the drawer activity
     * through it.
     */
    private ActivityController<DrawerMainActivity> shell;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    /** Launches the app to the drawer home and opens the catalog's tree. */
    private DrawerMainActivity openCatalog() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        AtomicReference<Intent> next = new AtomicReference<>();
        // updateAndGet keeps the first intent found, since each getNextStartedActivity call
        // removes what it returns.
        waitFor(() -> next.updateAndGet(i -> i != null ? i : shadowOf(splash).getNextStartedActivity()) != null);
        shell = Robolectric.buildActivity(DrawerMainActivity.class, next.get()).setup();
        DrawerMainActivity activity = shell.get();
        // Selecting item 1 opens the catalog, as the assertion below checks.
        activity.getDrawer().setSelection(1L, true);
        // The tree loads from the server; a top category's name appearing shows it has arrived.
        waitFor(() -> text(activity, "Clothes") != null);
        assertTrue(activity.getCurrentFragment() instanceof CatalogFragment);
        return activity;
    }

    /** The shown text view that reads the text, or null. */
    private static View text(View view, String text) {
        // isShown also requires every ancestor to be visible, so text in hidden screens and
        // fragments is ignored; the first match in depth-first order wins.
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = text(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View text(DrawerMainActivity activity, String text) {
        return text(activity.findViewById(R.id.container), text);
    }

    private static List<String> names(DrawerMainActivity activity) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        List<String> names = new ArrayList<>();
        // A list that is not on screen yet counts as no products, so waits can poll before the
        // products fragment exists.
        if (list == null) {
            return names;
        }
        for (Product product : ((BaseProductsAdapter) list.getAdapter()).getItems()) {
            names.add(product.getName());
        }
        return names;
    }

    @Test
    public void catalogOpensACategorysProductsPageByPageAndBackGoesUp() throws Exception {
        server = startServer();
        analyticsAnswered();
        DrawerMainActivity activity = openCatalog();
        assertTrue(text(activity, "Accessories") != null && text(activity, "Gift cards") != null);
        ((View) text(activity, "Clothes").getParent()).performClick();
        waitFor(() -> text(activity, "Shoes") != null);
        text(activity, "View all").performClick();
        // The first page holds 6 of the category's products.
        waitFor(() -> activity.getCurrentFragment() instanceof ProductsFragment && names(activity).size() == 6);
        assertEquals("Clothes", activity.getSupportActionBar().getTitle().toString());
        assertEquals("Shirts, trousers and shoes for every day.",
                ((TextView) activity.findViewById(R.id.description_text)).getText().toString());
        View scroll = activity.findViewById(R.id.scroll_view);
        // Scrolling to the content's full height puts the view at its bottom, which is what asks
        // for the next page.
        scroll.scrollTo(0, ((ViewGroup) scroll).getChildAt(0).getHeight());
        // Robolectric draws no frame, so the scroll is dispatched to the observer as a frame would.
        Method dispatch = ViewTreeObserver.class.getDeclaredMethod("dispatchOnScrollChanged");
        dispatch.setAccessible(true);
        dispatch.invoke(scroll.getViewTreeObserver());
        // Page 2 brings the count from 6 to 10 and includes Leather boots.
        waitFor(() -> names(activity).size() == 10);
        assertTrue(names(activity).contains("Leather boots"));
        // Past the last page: the empty page 3 ends the paging and leaves the list as it was.
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        scroll.scrollTo(0, ((ViewGroup) scroll).getChildAt(0).getHeight());
        dispatch.invoke(scroll.getViewTreeObserver());
        // Right after the dispatch, the adapter counts one item beyond the 10 products while page
        // 3 is requested. It drops back to 10 once the empty page arrives.
        assertEquals(11, list.getAdapter().getItemCount());
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        // The empty page does not bring up the empty view, since the list still holds products.
        assertEquals(View.GONE, activity.findViewById(R.id.empty_state_view).getVisibility());
        dispatch.invoke(scroll.getViewTreeObserver());
        // A further scroll after the empty page asks for nothing more.
        assertEquals(10, list.getAdapter().getItemCount());

        // Back leaves the products list for the tree and restores the catalog title.
        activity.getOnBackPressedDispatcher().onBackPressed();
        waitFor(() -> text(activity, "Clothes") != null);
        assertTrue(activity.getCurrentFragment() instanceof CatalogFragment);
        assertEquals("Catalog", activity.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void aSubcategoryWithSubcategoriesOpensTheTreesNextLevelWithItsOwnProductsAndBackComesUpALevelAtATime() throws Exception {
        server = startServer();
        analyticsAnswered();
        DrawerMainActivity activity = openCatalog();
        ((View) text(activity, "Kitchen").getParent()).performClick();
        waitFor(() -> text(activity, "Knives") != null);
        // Knives has subcategories, so tapping it opens the tree's next level rather than a
        // product list.
        text(activity, "Knives").performClick();
        waitFor(() -> text(activity, "Japanese knives") != null);
        assertEquals("Knives", activity.getSupportActionBar().getTitle().toString());
        // Knives also appears inside its own level; tapping it there lists Knives' own products,
        // which include the Santoku knife that Japanese knives also holds.
        openLeaf(activity, "Knives");
        assertEquals(List.of("Santoku knife", "Chef's knife"), names(activity));
        assertEquals("Knives", activity.getSupportActionBar().getTitle().toString());
        // Each back goes up one step: from a list to its level, then from Knives' level to
        // Kitchen's.
        activity.getOnBackPressedDispatcher().onBackPressed();
        waitFor(() -> text(activity, "Japanese knives") != null);
        openLeaf(activity, "Japanese knives");
        assertEquals(List.of("Santoku knife"), names(activity));
        activity.getOnBackPressedDispatcher().onBackPressed();
        waitFor(() -> text(activity, "Japanese knives") != null);
        assertEquals("Knives", activity.getSupportActionBar().getTitle().toString());
        activity.getOnBackPressedDispatcher().onBackPressed();
        waitFor(() -> text(activity, "Kitchen") != null);
        assertEquals("Catalog", activity.getSupportActionBar().getTitle().toString());
        // Going back to the top level has not finished the activity.
        assertFalse(activity.isFinishing());
    }

    /** Taps a level's category without subcategories and waits until its list has loaded. */
    private static void openLeaf(DrawerMainActivity activity, String name) {
        ((View) text(activity, name).getParent()).performClick();
        // loading_view is looked up on each poll, since it exists only once the products
        // fragment's view is made; GONE means loading has ended.
        waitFor(() -> activity.getCurrentFragment() instanceof ProductsFragment
                && activity.findViewById(R.id.loading_view) != null
                && activity.findViewById(R.id.loading_view).getVisibility() == View.GONE);
    }

    @Test
    public void aChosenSortOrderReordersTheList() throws Exception {
        server = startServer();
        analyticsAnswered();
        DrawerMainActivity activity = openCatalog();
        openLeaf(activity, "Accessories");
        // The default order, before any sort is chosen.
        assertEquals(Arrays.asList("Leather wallet", "Canvas tote bag", "Sunglasses"), names(activity));
        activity.getSortFilters().onSortClicked();
        // The sort choices come up as the latest dialog, with the default order at item 0.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Relevance", dialog.getListView().getAdapter().getItem(0).toString());
        // Position 4 is chosen by index; the list reorders once the server answers, and the dialog
        // closes.
        dialog.getListView().performItemClick(null, 4, 4);
        waitFor(() -> names(activity).equals(Arrays.asList("Sunglasses", "Leather wallet", "Canvas tote bag")));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aValueChosenOnTheFiltersScreensNarrowsTheListShownOnTheWayBack() throws Exception {
        server = startServer();
        analyticsAnswered();
        DrawerMainActivity activity = openCatalog();
        openLeaf(activity, "Accessories");
        text(activity.getWindow().getDecorView(), "Filters").performClick();
        // The drawer is paused and stopped as if the facets screen had covered it.
        shell.pause().stop();
        ActivityController<FacetsActivity> facets = Robolectric.buildActivity(FacetsActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup();
        assertEquals("Filters", facets.get().getSupportActionBar().getTitle().toString());
        // Before any filter, the facets screen counts the 3 products of the open category.
        assertEquals("3 products", ((TextView) facets.get().findViewById(R.id.products_count)).getText().toString());
        RecyclerView facetList = facets.get().findViewById(R.id.recycler_view);
        facetList.getChildAt(0).performClick();
        facets.pause().stop();
        ActivityController<FiltersActivity> filters = Robolectric.buildActivity(FiltersActivity.class,
                shadowOf(facets.get()).getNextStartedActivity()).setup();
        assertEquals("Color", filters.get().getSupportActionBar().getTitle().toString());
        text(filters.get().findViewById(R.id.recycler_view), "Brown (1)").performClick();
        // Idling lets the choice's handlers run before the filters screen is destroyed.
        shadowOf(Looper.getMainLooper()).idle();
        filters.pause().stop().destroy();
        facets.restart().resume();
        // Coming back to the facets screen updates its count and the drawer's list behind it from
        // the chosen value.
        waitFor(() -> "1 products".equals(((TextView) facets.get().findViewById(R.id.products_count)).getText().toString()));
        waitFor(() -> names(activity).equals(List.of("Leather wallet")));
        // The list's filter label marks that a filter is active.
        waitFor(() -> text(activity.getWindow().getDecorView(), "Filters (on)") != null);
        TextView chosen = facetList.getChildAt(0).findViewById(R.id.facet_selection);
        assertEquals("Brown", chosen.getText().toString());
        facets.get().findViewById(R.id.reset_button).performClick();
        // Reset clears the choice: all 3 products return and the row's selection text is hidden.
        waitFor(() -> names(activity).size() == 3);
        assertEquals(View.GONE, chosen.getVisibility());
        facets.pause().stop().destroy();
        shell.restart().resume();
        waitFor(() -> names(activity).size() == 3);
        // Back on the drawer, the label reads plain Filters again.
        assertTrue(text(activity.getWindow().getDecorView(), "Filters") != null);
        // A rotation with the list shown.
        shell.recreate();
    }

    /** Types the words in the catalog's query box, sends them and waits until the results have loaded. */
    private static void search(DrawerMainActivity activity, String words) {
        EditText query = activity.findViewById(R.id.search_query);
        // The hint shows the box is the catalog's search.
        assertEquals("Search in MrShop Demo", query.getHint().toString());
        query.setText(words);
        // Sends the query as the keyboard's search key would.
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> activity.getCurrentFragment() instanceof ProductsFragment
                && activity.findViewById(R.id.loading_view) != null
                && activity.findViewById(R.id.loading_view).getVisibility() == View.GONE);
    }

    @Test
    public void searchListsTheMatchingProductsWhosePageShowsTheirDetails() throws Exception {
        server = startServer();
        analyticsAnswered();
        DrawerMainActivity activity = openCatalog();
        search(activity, "Shirt");
        // Four products match the word, listed in this order.
        assertEquals(Arrays.asList("Cotton T-shirt", "Linen shirt", "Hooded sweatshirt", "Polo shirt"), names(activity));
        assertEquals("Shirt", activity.getSupportActionBar().getTitle().toString());
        ((RecyclerView) activity.findViewById(R.id.recycler_view)).getChildAt(3).performClick();
        ProductActivity page = Robolectric.buildActivity(ProductActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        TextView name = page.findViewById(R.id.product_name);
        // The product page loads its details from the server, so the name is awaited before the
        // other fields are read.
        waitFor(() -> "Polo shirt".equals(name.getText().toString()));
        assertEquals("In stock", ((TextView) page.findViewById(R.id.product_availability)).getText().toString());
        assertEquals("Pique cotton, two buttons.",
                ((TextView) page.findViewById(R.id.product_description)).getText().toString());
    }

    @Test
    public void aWordThatMatchesNothingGetsTheEmptyViewAndBackGoesUp() throws Exception {
        server = startServer();
        analyticsAnswered();
        DrawerMainActivity activity = openCatalog();
        search(activity, "umbrella");
        // No match leaves an empty list and shows the empty view.
        assertTrue(names(activity).isEmpty());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_state_view).getVisibility());
        activity.getOnBackPressedDispatcher().onBackPressed();
        waitFor(() -> text(activity, "Clothes") != null);
        assertTrue(activity.getCurrentFragment() instanceof CatalogFragment);
    }

    @Test
    public void theSpecialOffersListShowsTheProductsOnSale() throws Exception {
        server = startServer();
        analyticsAnswered();
        DrawerMainActivity activity = openCatalog();
        // The special-offers list is built directly with its flag, so no menu is involved.
        ProductsFragment offers = new ProductsFragment();
        Bundle arguments = new Bundle();
        arguments.putBoolean("specialOffersFlag", true);
        offers.setArguments(arguments);
        activity.showFragment(offers);
        // Only products on sale, in this order.
        waitFor(() -> names(activity).equals(Arrays.asList("Canvas sneakers", "Leather wallet", "Hooded sweatshirt",
                "Beach sandals", "Sunglasses")));
    }

    @Test
    public void anEmptyCategoryShowsTheEmptyView() throws Exception {
        server = startServer();
        analyticsAnswered();
        DrawerMainActivity activity = openCatalog();
        // Gift cards has no products, so loading ends with an empty list.
        openLeaf(activity, "Gift cards");
        assertTrue(names(activity).isEmpty());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_state_view).getVisibility());
    }
}
