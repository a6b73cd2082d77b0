// Stand-in for Google Maps (play-services-maps, not run here): draws nothing, keeps the markers and the camera.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.VisibleRegion;

/** The visible region: a square around the camera's target, narrower as the zoom grows. */
public final class Projection {
    private final GoogleMap map;

    Projection(GoogleMap map) {
        this.map = map;
    }

    public VisibleRegion getVisibleRegion() {
        LatLng target = map.getCameraPosition().target;
        double half = 180 / Math.pow(2, map.getCameraPosition().zoom);
        return new VisibleRegion(new LatLng(target.latitude + half, target.longitude - half),
                new LatLng(target.latitude - half, target.longitude + half));
    }
}
