/*
 * Lists stores on a map and reloads them around the user or around whatever area the map shows.
 * onStart loads stores near the last known location, falling back to the configured coordinates or
 * to (0, 0). The view model reports back through onRetrievedStores or onRetrieveStoresError, and
 * both call moveCameraToUser, which asks for the map on its first call. Once onMapReady runs, it
 * registers the listeners and adds one marker per store held in the local database, and every
 * camera stop triggers a new load sized to the visible area. The googleMap field stays null until
 * that callback, and the camera flags decide which automatic camera moves still happen.
 */
package com.cynenix.mrshop.info.store.view;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.VisibleRegion;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.cynenix.gmsoftair.R;
import com.cynenix.mrshop.base.view.BaseActivity;

import java.util.List;

import io.realm.RealmResults;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.ActivityMultipleStoresBinding;
import unnamed.AppConfig;
import unnamed.AppNavigator;
import unnamed.ConfigHelper;
import unnamed.DbHelper;
import unnamed.MultipleStoresViewModel;
import unnamed.Store;
import unnamed.StoreMapLayoutBinding;
import unnamed.Logger;

public final class MultipleStoresActivity extends BaseActivity implements MultipleStoresViewModel.Listener, OnMapReadyCallback {
    private static final String TAG = "MultipleStore";
    /**
     * Sent with the location permission request and checked in onRequestPermissionsResult to
     * recognise the answer.
     */
    private static final int REQUEST_LOCATION_CODE = 1237;

    public static final Companion Companion = new Companion();

    private ActivityMultipleStoresBinding binding;
    private MultipleStoresViewModel viewModel;
    private GoogleMap googleMap;
    /**
     * Collects the position of every marker added in onMapReady; the center of the resulting
     * bounds becomes the initial camera target.
     */
    private final LatLngBounds.Builder latLongBuilder = new LatLngBounds.Builder();
    /**
     * Starts true and is cleared by the first camera-idle event; onMapReady animates to the
     * markers' center only while it is still true.
     */
    private boolean shouldCameraAnimationStart = true;
    /** Set once the camera has gone to the user, so a later reload leaves a view the user moved. */
    private boolean cameraMovedToUser;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_multiple_stores);
        setBackButton(binding.toolbar);

        // The activity implements MultipleStoresViewModel.Listener and is handed to the view
        // model, so the store callbacks below arrive here.
        viewModel = new MultipleStoresViewModel(this, this);

        binding.setViewModel(viewModel);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Refresh stores each time that where visible
        if (viewModel != null) {
            // Without permission, getUserLocation requests it and returns null, so this first load
            // uses the fallback position; a grant then triggers a second load from
            // onRequestPermissionsResult.
            refreshStores(this.getUserLocation());
        }
    }

    /**
     * Returns the last known GPS fix, or the network fix when GPS has none, or null when neither
     * exists. Without fine-location permission it fires a new permission request on every call and
     * returns null, and the answer arrives in onRequestPermissionsResult.
     */
    private LatLng getUserLocation() {
        LatLng userLocation = null;

        int locationPermissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        if (locationPermissionCheck == PackageManager.PERMISSION_GRANTED) {
            LocationManager manager = ContextCompat.getSystemService(getBaseContext(), LocationManager.class);
            if (manager != null) {
                // Get GPS data
                Location currentLocation = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (currentLocation == null) {
                    // If none it ask for network data instead
                    currentLocation = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                }

                if (currentLocation != null) {
                    // Set user pos for filter
                    double userLat = currentLocation.getLatitude();
                    double userLng = currentLocation.getLongitude();

                    Logger.tag(TAG).log("USER LOCATION - LAT: " + userLat + " LONG: " + userLng);

                    userLocation = new LatLng(userLat, userLng);
                } else {
                    Logger.tag(TAG).log("Could not determine the user location");
                }
            }
        } else {
            ActivityCompat.requestPermissions(this, new String[]{ Manifest.permission.ACCESS_FINE_LOCATION }, REQUEST_LOCATION_CODE);
        }

        return userLocation;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NotNull String[] permissions, @NotNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // A grant repeats the load with the now readable location; a denial or any other request
        // code only turns the loading indicator off.
        if (requestCode == REQUEST_LOCATION_CODE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            refreshStores(getUserLocation());
        } else {
            viewModel.getLoading().set(false);
        }
    }

    private void refreshStores(LatLng latLng) {
        // Uses a radius of -1, unlike camera-idle reloads, which pass a radius measured from the
        // screen.
        loadStoresNear(latLng, -1);
    }

    /**
     * Chooses the search center: the given point, else the configured latitude and longitude, else
     * (0, 0) when no config exists. For example, a null point with a config of (45.0, 9.0) loads
     * around (45.0, 9.0).
     */
    public final void loadStoresNear(LatLng latLng, double radius) {
        if (latLng != null) {
            viewModel.loadStores(latLng.latitude, latLng.longitude, radius);
        } else {
            // In case it could not determinate user pos ask for settings one instead
            AppConfig appConfig = ConfigHelper.getAppConfig(this);
            if (appConfig != null) {
                LatLng configPos = new LatLng(appConfig.getLatitude(), appConfig.getLongitude());

                viewModel.loadStores(configPos.latitude, configPos.longitude, radius);
            } else {
                viewModel.loadStores(0, 0, radius);
            }
        }
    }

    /**
     * On the first call googleMap is still null, so this call only requests the map and skips the
     * camera. A later callback, such as the reload after a camera stop, performs the single
     * zoom-10 move to the user, and cameraMovedToUser blocks any further move.
     */
    private void moveCameraToUser() {
        SupportMapFragment supportMapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map_stores);
        // The map is set up once: its markers and listeners stay for later reloads.
        if (supportMapFragment != null && googleMap == null) {
            supportMapFragment.getMapAsync(this);
        }

        LatLng userLocation = getUserLocation();

        // The map may not be ready yet on the first load
        if (userLocation != null && googleMap != null && !cameraMovedToUser) {
            CameraPosition position = new CameraPosition.Builder().target(userLocation).zoom(10).build();

            cameraMovedToUser = true;
            googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(position));
        }
    }

    @Override
    public void onRetrievedStores(@Nullable List<? extends Store> stores) {
        // The stores list is not read here; markers come from the database in onMapReady.
        viewModel.getLoading().set(false);

        // Move to user
        moveCameraToUser();
    }

    @Override
    public void onRetrieveStoresError(@Nullable String error) {
        viewModel.getLoading().set(false);
        // Show message to the user
        Snackbar.make(binding.getRoot(), error, Snackbar.LENGTH_LONG).show();

        // Move to user
        moveCameraToUser();
    }

    @Override
    public void onMapReady(@NotNull GoogleMap googleMap) {
        this.googleMap = googleMap;

        this.googleMap.getUiSettings().setMapToolbarEnabled(false);

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            this.googleMap.setMyLocationEnabled(true);
        }

        // Reload stores around the visible area once the camera stops
        this.googleMap.setOnCameraIdleListener(() -> {
            shouldCameraAnimationStart = false;

            CameraPosition cameraPosition = this.googleMap.getCameraPosition();
            LatLng currentCenter = cameraPosition.target;
            Logger.tag(TAG).log("Current IDLE: LAT: " + currentCenter.latitude + " LNG: " + currentCenter.longitude);

            // The far-left to near-right corners span the visible diagonal, in metres. Half of it
            // is the radius of a circle around the center that covers the view: a 20000 m diagonal
            // gives a 10000 m radius.
            VisibleRegion visibleRegion = this.googleMap.getProjection().getVisibleRegion();
            LatLng farLeft = visibleRegion.farLeft;
            LatLng nearRight = visibleRegion.nearRight;

            float[] distance = new float[1];
            Location.distanceBetween(farLeft.latitude, farLeft.longitude, nearRight.latitude, nearRight.longitude, distance);
            Logger.tag(TAG).log("Current IDLE: RADIUS: " + distance[0] / 2);

            loadStoresNear(currentCenter, distance[0] / 2);
        });

        this.googleMap.setOnInfoWindowClickListener(marker -> {
            Logger.tag("MSA").log("Clicked marker: " + marker);

            // Only markers tagged in the loop below carry a JsonObject with an "id"; any other
            // marker is ignored.
            if (!(marker.getTag() instanceof JsonObject)) {
                return;
            }

            JsonObject jsonObject = (JsonObject) marker.getTag();

            String data = jsonObject.get("id").getAsString();

            AppNavigator navigator = getNavigator();
            if (navigator != null) {
                navigator.openStore(data);
            }
        });

        this.googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
            @Nullable
            @Override
            public View getInfoWindow(@NotNull Marker marker) {
                // Returning null here makes the map keep its default window frame and fill it with
                // getInfoContents.
                return null;
            }

            @NotNull
            @Override
            public View getInfoContents(@NotNull Marker marker) {
                // A fresh layout is inflated each time an info window opens, showing the name and
                // address stored in the marker's tag.
                StoreMapLayoutBinding storeLayout = DataBindingUtil.inflate(LayoutInflater.from(getBaseContext()), R.layout.store_map_layout, null, false);

                if (marker.getTag() instanceof JsonObject) {
                    JsonObject markerData = (JsonObject) marker.getTag();

                    storeLayout.title.setText(markerData.get("name").getAsString());
                    storeLayout.snippet.setText(markerData.get("address").getAsString());
                }

                return storeLayout.getRoot();
            }
        });

        // Create markers
        DbHelper helper = DbHelper.Companion.getInstance();

        // Each store is first copied into a JsonObject, which later serves both as the marker's
        // data source and as its tag.
        RealmResults<Store> stores = helper.findAllStores();
        if (!stores.isEmpty()) {
            JsonArray markers = new JsonArray();

            for (Store store : stores) {
                JsonObject markerData = new JsonObject();

                markerData.addProperty("name", store.getName());
                markerData.addProperty("address", store.getAddress());
                markerData.addProperty("lat", store.getLatitude());
                markerData.addProperty("lng", store.getLongitude());
                markerData.addProperty("id", store.getId());

                markers.add(markerData);
            }

            for (int i = 0; i < markers.size(); i++) {
                JsonObject markerData = markers.get(i).getAsJsonObject();

                // An anchor of (0, 1) puts the icon's bottom-left corner on the store's position.
                MarkerOptions markerOptions = new MarkerOptions().anchor(0.0f, 1.0f).position(new LatLng(markerData.get("lat").getAsDouble(), markerData.get("lng").getAsDouble())).title(markerData.get("name").getAsString()).snippet(markerData.get("address").getAsString());

                Marker mapMarker = googleMap.addMarker(markerOptions);
                if (mapMarker != null) {
                    this.latLongBuilder.include(mapMarker.getPosition());
                    mapMarker.setTag(markerData);
                }
            }

            getUserLocation();

            // Targets the center of all marker positions at zoom 10; the animation is skipped if
            // the user has already moved the camera.
            CameraPosition cameraPosition = new CameraPosition.Builder().target(latLongBuilder.build().getCenter()).zoom(10).build();

            if (shouldCameraAnimationStart) {
                this.googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public static final class Companion {
        public Companion() {}
    }
}
