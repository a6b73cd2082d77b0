// Stand-in for Google Maps (its map can't run here): CameraUpdateFactory, as the app's build names it.
package unnamed;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class vy {
    /** A camera move: a new target and zoom, each null to keep the current one. */
    public final LatLng target;
    public final Float zoom;

    private vy(LatLng target, Float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    /** newCameraPosition */
    public static vy a(CameraPosition position) {
        return new vy(position.target, position.zoom);
    }

    /** newLatLngZoom */
    public static vy b(LatLng target, float zoom) {
        return new vy(target, zoom);
    }

    /** zoomTo */
    public static vy c(float zoom) {
        return new vy(null, zoom);
    }
}
