/*
 * Tests the info pages, the follow-us links, the store locator map and store pages, and the
 * distance filter on stores, each against a local shop server stopped after the test. Most tests
 * first call SettingsTest.launch and use its text and tap helpers to find and press views by their
 * visible text. Map state is read through the fragment's map field, which exposes markers, the
 * camera and info windows. Asynchronous results are awaited with waitFor, or with waitForReplies
 * where the camera position matters.
 */
package com.cynenix.mrshop.info;

import static com.cynenix.mrshop.ShopTestSupport.analyticsAnswered;
import static com.cynenix.mrshop.ShopTestSupport.context;
import static com.cynenix.mrshop.ShopTestSupport.startServer;
import static com.cynenix.mrshop.ShopTestSupport.waitFor;
import static com.cynenix.mrshop.ShopTestSupport.waitForReplies;
import static com.cynenix.mrshop.settings.SettingsTest.launch;
import static com.cynenix.mrshop.settings.SettingsTest.tap;
import static com.cynenix.mrshop.settings.SettingsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import com.cynenix.gmsoftair.R;
import com.cynenix.mrshop.base.view.DrawerMainActivity;
import com.cynenix.mrshop.info.store.view.MultipleStoresActivity;
import com.cynenix.mrshop.info.store.view.StoreActivity;
import com.cynenix.shopserver.ShopServer;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import unnamed.ApiRepository;
import unnamed.DbHelper;
import unnamed.Store;
import unnamed.ResponseCallback;

@RunWith(RobolectricTestRunner.class)
public class InfoTest {
    private ShopServer server;

    @After
    public void stopServer() {
        // One test stops the server itself and clears the field, so this check keeps the server
        // from being stopped twice.
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void theInfoTabListsTheShopsPagesAndOpensOne() throws Exception {
        server = startServer();
        analyticsAnswered();
        // The home is built from the intent that launch returns.
        DrawerMainActivity activity = Robolectric.buildActivity(DrawerMainActivity.class, launch()).setup().get();
        activity.navigateTo(4);
        // The page list is loaded once a page title appears in the container.
        waitFor(() -> text(activity.findViewById(R.id.container), "Shipping") != null);
        tap(activity, "Returns");
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog page = ShadowDialog.getLatestDialog();
        assertEquals("Return any product within 14 days.",
                ((TextView) page.findViewById(android.R.id.message)).getText().toString().trim());
        page.dismiss();
        tap(activity, "Follow us");
        // The follow-us entry opens a screen rather than a dialog, so the test checks the started
        // component.
        assertEquals(FollowUsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void followUsOffersTheConfiguredNetworksAndOpensTheirLinks() throws Exception {
        server = startServer();
        analyticsAnswered();
        // launch is called only for its effect on the app. Its intent is not used here.
        launch();
        Activity followUs = Robolectric.buildActivity(FollowUsActivity.class).setup().get();
        // Only the configured networks are listed, and Twitter is not among them.
        assertNull(text(followUs.getWindow().getDecorView(), "Twitter"));
        tap(followUs, "Facebook");
        Intent link = shadowOf(followUs).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        // A network's entry opens its page link with ACTION_VIEW.
        assertEquals("https://www.facebook.com/mrshopdemo", link.getDataString());
    }

    @Test
    public void theStoreLocatorMarksTheStoresAndOneOpensItsPage() throws Exception {
        server = startServer();
        analyticsAnswered();
        launch();
        MultipleStoresActivity stores = Robolectric.buildActivity(MultipleStoresActivity.class).setup().get();
        SupportMapFragment map = (SupportMapFragment) stores.getSupportFragmentManager().findFragmentById(R.id.map_stores);
        // At least three markers, because markers can appear while stores are still loading.
        waitFor(() -> map.map.getMarkers().size() >= 3);
        // Keeps the last marker with this title. The info contents below then show that store's
        // address as the snippet.
        Marker monza = null;
        for (Marker marker : map.map.getMarkers()) {
            if ("MrShop Monza".equals(marker.getTitle())) {
                monza = marker;
            }
        }
        assertEquals("Via Italia 5, Monza",
                ((TextView) map.map.infoContents(monza).findViewById(R.id.snippet)).getText().toString());
        map.map.clickInfoWindow(monza);
        Intent page = shadowOf(stores).getNextStartedActivity();
        // The info window opens the store page with the store's id as the KEY_STORE_ID extra.
        assertEquals("2", page.getStringExtra(StoreActivity.KEY_STORE_ID));

        StoreActivity store = Robolectric.buildActivity(StoreActivity.class, page).setup().get();
        // The store page fetches its details after setup, so the test waits for the opening hours.
        waitFor(() -> text(store.getWindow().getDecorView(), "Tue-Sun 10:00-20:00") != null);
        assertNotNull(text(store.getWindow().getDecorView(), "MrShop Monza"));
    }

    @Test
    public void theStoreLocatorGoesToTheUserOnceThenStaysWherePannedWithEachStoreMarkedOnce() throws Exception {
        server = startServer();
        analyticsAnswered();
        launch();
        shadowOf((Application) context()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location rome = new Location(LocationManager.GPS_PROVIDER);
        rome.setLatitude(41.9);
        rome.setLongitude(12.5);
        // Rome is set as the last known location, so the locator can move the camera to the user
        // on first load.
        shadowOf(context().getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, rome);
        MultipleStoresActivity stores = Robolectric.buildActivity(MultipleStoresActivity.class).setup().get();
        SupportMapFragment map = (SupportMapFragment) stores.getSupportFragmentManager().findFragmentById(R.id.map_stores);
        waitFor(() -> map.map.getMarkers().size() >= 3);
        // Lets the pending server replies be handled before the camera position is read.
        waitForReplies();
        assertEquals(41.9, map.map.getCameraPosition().target.latitude, 1e-9);
        // the user pans to Monza: the stores around it load and the camera stays
        map.map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(45.58, 9.27), 10));
        waitForReplies();
        assertEquals(45.58, map.map.getCameraPosition().target.latitude, 1e-9);
        assertEquals(9.27, map.map.getCameraPosition().target.longitude, 1e-9);
        // The stores loaded around the panned view are not marked a second time, so the map still
        // has three markers and the camera stays where it was moved.
        assertEquals(3, map.map.getMarkers().size());
    }

    @Test
    public void anUnknownStoreShowsNoDetailsAndAnUnreachableServerEndsTheLoading() throws Exception {
        server = startServer();
        analyticsAnswered();
        launch();
        Intent unknown = new Intent(context(), StoreActivity.class).putExtra(StoreActivity.KEY_STORE_ID, "99");
        StoreActivity store = Robolectric.buildActivity(StoreActivity.class, unknown).setup().get();
        // For an unknown id the loading still ends, and the name stays empty.
        waitFor(() -> store.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        assertEquals("", ((TextView) store.findViewById(R.id.store_name)).getText().toString());

        server.stop();
        // Cleared so the @After method does not stop the server again.
        server = null;
        MultipleStoresActivity stores = Robolectric.buildActivity(MultipleStoresActivity.class).setup().get();
        // With the server down, the locator still hides its progress bar.
        waitFor(() -> stores.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        SupportMapFragment map = (SupportMapFragment) stores.getSupportFragmentManager().findFragmentById(R.id.map_stores);
        // The map marks only the stores kept from the last answer, if any.
        List<Store> kept = new ArrayList<>(DbHelper.getInstance().findAllStores());
        for (Marker marker : map.map.getMarkers()) {
            // Every marker's title must match a kept store's name. When no store is kept, the map
            // must have no markers.
            assertTrue(kept.stream().anyMatch(s -> s.getName().equals(marker.getTitle())));
        }
    }

    /** The stores within the radius, nearest first, as ApiRepository hands them on. */
    private static List<String> storesNear(double radius, boolean km) {
        AtomicReference<JsonArray> answer = new AtomicReference<>();
        // Asks for stores around a fixed centre, with the radius read in kilometres when km is
        // true.
        ApiRepository.INSTANCE.loadStores(context(), 45.4642, 9.19, radius, km, new ResponseCallback<JsonArray>() {
            @Override
            public void onResult(JsonArray result) {
                answer.set(result);
            }
        });
        waitFor(() -> answer.get() != null);
        List<String> names = new ArrayList<>();
        // The names keep the order of the answer, which is the order the assertions compare.
        answer.get().forEach(store -> names.add(store.getAsJsonObject().get("name").getAsString()));
        return names;
    }

    @Test
    public void theDistanceFilterKeepsTheStoresWithinTheRadiusInItsUnit() throws Exception {
        server = startServer();
        // Within 20 km, two stores are kept, nearest first.
        assertEquals(List.of("MrShop Milano", "MrShop Monza"), storesNear(20, true));
        // With km false the radius of 5 is read in the other unit, and it keeps only the nearest
        // store.
        assertEquals(List.of("MrShop Milano"), storesNear(5, false));
        // A radius of 1000 km keeps all three stores.
        assertEquals(3, storesNear(1000, true).size());
    }
}
