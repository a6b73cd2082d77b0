// Stand-in for Google Maps (its map can't run here): OnMapReadyCallback, as the app's build names it.
package unnamed;

public interface xt2 {
    void onMapReady(nl1 googleMap);
}
