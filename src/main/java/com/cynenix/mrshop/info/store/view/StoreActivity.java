/*
 * Shows one store's details and its position on a map. The store id comes from the intent extra
 * or, failing that, from the app config; with no id the content is hidden and the search
 * background is shown. Each onResume triggers a load in the view model, and onRetrievedStore keeps
 * the result and calls refreshView. refreshView requests the map once, and onMapReady then centers
 * the camera and drops a marker on the store. Load and request failures appear as snackbars.
 */
package com.cynenix.mrshop.info.store.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.snackbar.Snackbar;
import com.cynenix.gmsoftair.R;
import com.cynenix.mrshop.base.view.BaseActivity;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.StoreViewModel;
import unnamed.AppConfig;
import unnamed.ConfigHelper;
import unnamed.ScrollableToolbarBinding;
import unnamed.Store;
import unnamed.Logger;

public final class StoreActivity extends BaseActivity implements StoreViewModel.StateListener, OnMapReadyCallback {
    private static final String TAG = "SingleStore";
    private static final int REQUEST_LOCATION_CODE = 1237;

    /**
     * Intent extra key whose value onCreate reads as the store id.
     */
    public static final String KEY_STORE_ID = "storeId";

    public static final Companion Companion = new Companion();

    private ScrollableToolbarBinding binding;
    private StoreViewModel viewModel;
    private String storeId;
    private Store store;
    private GoogleMap googleMap;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_store);
        setBackButton(binding.toolbar);

        if (getIntent() != null && getIntent().getExtras() != null) {
            storeId = getIntent().getStringExtra(KEY_STORE_ID);
        }

        // When the intent carries no id, the configured store id is used; if the config is also
        // missing, storeId stays null.
        if (storeId == null) {
            AppConfig appConfig = ConfigHelper.getAppConfig(this);
            if (appConfig != null) {
                storeId = getIntent().getStringExtra(KEY_STORE_ID);
                if (storeId == null) {
                    storeId = appConfig.getStoreId();
                }
            }
        }

        // With no id no view model is created, so onResume skips loading and only the search
        // background shows.
        if (storeId != null) {
            viewModel = new StoreViewModel(this, this, storeId);
            binding.setViewModel(viewModel);
            binding.nonScrollContent.setViewModel(viewModel);
        } else {
            binding.storeContent.setVisibility(View.GONE);
            binding.titleSearchBackground.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Gives the last GPS or network fix, or null; without permission it requests it and returns
     * null.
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

        // On a grant the camera jumps to the user at zoom 16, but only if the map is already
        // ready; otherwise the grant changes nothing visible.
        if (requestCode == REQUEST_LOCATION_CODE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            LatLng userPos = getUserLocation();
            if (userPos != null) {
                if (googleMap != null) {
                    googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(userPos, 16));
                }
            }
        } else {
            viewModel.getLoading().set(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads the store on every resume; loading stays true until one of the callbacks below
        // clears it.
        if (viewModel != null) {
            viewModel.getLoading().set(true);
            viewModel.load();
        }
    }

    @Override
    public void onRetrievedStore(@Nullable Store store) {
        viewModel.getLoading().set(false);

        // Kept in a field because onMapReady runs later and reads it to place the camera and
        // marker.
        this.store = store;
        refreshView();
    }

    @Override
    public void onRetrieveStoreError(@Nullable String error) {
        viewModel.getLoading().set(false);
        // A load failure sets the error flag and shows an indefinite snackbar, which stays until
        // dismissed. onRequestError below leaves the flag alone and uses a long one.
        viewModel.getError().set(true);

        Snackbar.make(binding.getRoot(), error, Snackbar.LENGTH_INDEFINITE).show();
    }

    @Override
    public void onRequestError(@Nullable String error) {
        viewModel.getLoading().set(false);

        Snackbar.make(binding.getRoot(), error, Snackbar.LENGTH_LONG).show();
    }

    /**
     * With a store present it hands the store to the view model and requests the map; without one
     * it hides the details and shows the search background.
     */
    public final void refreshView() {
        configureTouchHandling();

        // Load map
        if (store != null) {
            viewModel.setStore(store);

            SupportMapFragment supportMapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.store_map);
            // The map is set up once, so a reload on resume adds no second marker.
            if (supportMapFragment != null && googleMap == null) {
                supportMapFragment.getMapAsync(this);
            }
        } else {
            binding.titleSearchBackground.setVisibility(View.VISIBLE);
            binding.storeDetails.setVisibility(View.GONE);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    public final void configureTouchHandling() {
    }

    /**
     * The camera centers on the user's location when known, else on the store, at zoom 16. The
     * marker always sits at the store's own coordinates. No camera move or marker happens if the
     * store is still null.
     */
    @Override
    public void onMapReady(@NotNull GoogleMap googleMap) {
        this.googleMap = googleMap;

        googleMap.getUiSettings().setMapToolbarEnabled(false);
        // normal map type
        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        googleMap.animateCamera(CameraUpdateFactory.zoomTo(10), 2000, null);

        LatLng myPos = getUserLocation();

        if (store != null) {
            if (myPos == null) {
                myPos = new LatLng(store.getLatitude(), store.getLongitude());
            }

            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(myPos, 16));
            googleMap.addMarker(new MarkerOptions().position(new LatLng(store.getLatitude(), store.getLongitude())));
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NotNull MenuItem item) {
        // The toolbar's home (up) button closes this screen instead of navigating to a parent.
        if (item.getItemId() == android.R.id.home) {
            finish();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public static final class Companion {
        public Companion() {}
    }
}
