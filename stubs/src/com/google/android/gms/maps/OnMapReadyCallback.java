// Stand-in for Google Maps (play-services-maps, not run here): draws nothing, keeps the markers and the camera.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap map);
}
