// Stand-in for Google Maps (its map can't run here): a marker (Marker, as the app's build names it).
package unnamed;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public final class ij2 {
    public final MarkerOptions options;
    private Object tag;

    ij2(MarkerOptions options) {
        this.options = options;
    }

    /** getPosition */
    public LatLng a() {
        return options.position;
    }

    /** getTag */
    public Object c() {
        return tag;
    }

    /** setTag */
    public void e(Object tag) {
        this.tag = tag;
    }
}
