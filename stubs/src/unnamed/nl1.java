// Stand-in for Google Maps (its map can't run here): the map (GoogleMap, as the app's build names it). It draws nothing but keeps its markers, camera and listeners; the camera comes to rest after each move.
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.VisibleRegion;

import java.util.ArrayList;
import java.util.List;

public final class nl1 {
    /** InfoWindowAdapter: a(marker) the whole window, b(marker) its contents. */
    public interface b {
        View a(ij2 marker);

        View b(ij2 marker);
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(ij2 marker);
    }

    public interface CancelableCallback {
        void onFinish();
    }

    /** UiSettings */
    public static final class Settings {
        public boolean mapToolbarEnabled = true;

        /** setMapToolbarEnabled */
        public void a(boolean enabled) {
            mapToolbarEnabled = enabled;
        }
    }

    /** Projection */
    public final class Projection {
        /** getVisibleRegion: a square around the target, 360 degrees wide at zoom 0, half as wide each step in. */
        public VisibleRegion a() {
            double half = 180 / Math.pow(2, camera.zoom);
            LatLng target = camera.target;
            return new VisibleRegion(new LatLng(target.latitude + half, target.longitude - half),
                    new LatLng(target.latitude - half, target.longitude + half));
        }
    }

    public final List<ij2> markers = new ArrayList<>();
    public final Settings settings = new Settings();
    public boolean myLocationEnabled;
    public int mapType = 1;
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2);
    private OnCameraIdleListener idleListener;
    public OnInfoWindowClickListener infoWindowClickListener;
    public b infoWindowAdapter;

    /** addMarker */
    public ij2 a(MarkerOptions options) {
        ij2 marker = new ij2(options);
        markers.add(marker);
        return marker;
    }

    /** animateCamera */
    public void b(vy update) {
        g(update);
    }

    /** animateCamera over a duration */
    public void c(vy update, int durationMs, CancelableCallback callback) {
        g(update);
        if (callback != null) callback.onFinish();
    }

    /** getCameraPosition */
    public CameraPosition d() {
        return camera;
    }

    /** getProjection */
    public Projection e() {
        return new Projection();
    }

    /** getUiSettings */
    public Settings f() {
        return settings;
    }

    /** moveCamera; the camera comes to rest on the next turn of the main loop. */
    public void g(vy update) {
        camera = new CameraPosition(update.target != null ? update.target : camera.target,
                update.zoom != null ? update.zoom : camera.zoom);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (idleListener != null) idleListener.onCameraIdle();
        });
    }

    /** setInfoWindowAdapter */
    public void h(b adapter) {
        infoWindowAdapter = adapter;
    }

    /** setMapType */
    public void i(int type) {
        mapType = type;
    }

    /** setMyLocationEnabled */
    public void j(boolean enabled) {
        myLocationEnabled = enabled;
    }

    /** setOnCameraIdleListener */
    public void k(OnCameraIdleListener listener) {
        idleListener = listener;
    }

    /** setOnInfoWindowClickListener */
    public void l(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }
}
