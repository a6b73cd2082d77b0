/*
 * Shows one Carrier record, chosen by an integer id in the intent extras, as a marker on a map.
 * onCreate reads the id and creates the view model only for a nonzero id, binding it to both the
 * screen and its content layout; onResume asks it to refresh. Results come back through the
 * listener methods: onFermoPoint stores the record and requests the map from the store_map
 * fragment, and onMapReady then centres on it. Request errors appear in a long snackbar.
 */
package com.cynenix.mrshop.carrello;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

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

import unnamed.Carrier;
import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.FermoPointDetailBinding;
import unnamed.FermoPointViewModel;
import kotlin.jvm.internal.Intrinsics;

public final class FermoPointDetailActivity extends BaseActivity implements FermoPointViewModel.FermoPointListener, OnMapReadyCallback {
    @NotNull
    public static final Companion Companion = new Companion(null);
    @NotNull
    public static final String KEY_FERMO_POINT_ID = "fermoPointId";
    private FermoPointDetailBinding binding;
    @Nullable
    private Carrier fermoPoint;
    /**
     * 0 means no id was given, and then no view model is created.
     */
    private int fermoPointId;
    @Nullable
    private FermoPointViewModel viewModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewDataBinding contentView = DataBindingUtil.setContentView(this, R.layout.activity_fermo_point_detail);
        Intrinsics.checkNotNullExpressionValue(contentView, "setContentView(...)");
        this.binding = (FermoPointDetailBinding) contentView;
        setBackButton(this.binding.toolbar);
        if (!(getIntent() == null || getIntent().getExtras() == null)) {
            // A missing extra also yields 0.
            this.fermoPointId = getIntent().getIntExtra(KEY_FERMO_POINT_ID, 0);
        }
        if (this.fermoPointId != 0) {
            this.viewModel = new FermoPointViewModel(this, this.fermoPointId, this);
            this.binding.setViewModel(this.viewModel);
            this.binding.content.setViewModel(this.viewModel);
        }
    }

    /**
     * Reloads the point; with no id (no view model) there is nothing to reload.
     */
    @Override
    public void onResume() {
        super.onResume();
        FermoPointViewModel fermoPointViewModel = this.viewModel;
        if (fermoPointViewModel != null) {
            fermoPointViewModel.refresh();
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NotNull MenuItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        finish();
        return true;
    }

    @Override
    public void onFermoPoint(@Nullable Carrier fermoPoint) {
        this.fermoPoint = fermoPoint;
        showMapFragment();
    }

    @Override
    public void onMapReady(@NotNull GoogleMap googleMap) {
        Intrinsics.checkNotNullParameter(googleMap, "map");
        googleMap.getUiSettings().setZoomControlsEnabled(false);
        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        // Starts a 2000 ms animation to zoom 10. With a record, the camera is then moved to its
        // coordinates at zoom 16 and a marker is added at the same spot.
        googleMap.animateCamera(CameraUpdateFactory.zoomTo(10.0f), 2000, null);
        if (this.fermoPoint != null) {
            Carrier carrier = this.fermoPoint;
            Intrinsics.checkNotNull(carrier);
            double latitude = carrier.getLatitude();
            double longitude = carrier.getLongitude();
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 16.0f));
            MarkerOptions markerOptions = new MarkerOptions();
            googleMap.addMarker(markerOptions.position(new LatLng(latitude, longitude)));
        }
    }

    @Override
    public void onRequestError(@Nullable String message) {
        FermoPointDetailBinding fermoPointDetailBinding = this.binding;
        if (fermoPointDetailBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            fermoPointDetailBinding = null;
        }
        View root = fermoPointDetailBinding.getRoot();
        // The message must be non-null; a null message throws here instead of showing a snackbar.
        Intrinsics.checkNotNull(message);
        Snackbar.make(root, message, Snackbar.LENGTH_LONG).show();
    }

    public final void showMapFragment() {
        // Without a record, or without the map fragment in the layout, no map is requested, so
        // this call never leads to onMapReady.
        if (this.fermoPoint != null) {
            SupportMapFragment fragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.store_map);
            if (fragment != null) {
                fragment.getMapAsync(this);
            }
        }
    }

    /**
     * Holds no members besides its constructors; the marker constructor only delegates to the
     * plain one.
     */
    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public Companion() {
        }
    }
}
