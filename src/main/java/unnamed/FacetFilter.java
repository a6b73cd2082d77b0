package unnamed;

import io.realm.RealmObject;
import org.jetbrains.annotations.Nullable;

/**
 * One value of a facet.
 */
public class FacetFilter extends RealmObject {
    @Nullable
    private String facetId;
    private int position;

    public void setFacetId(@Nullable String facetId) {
        this.facetId = facetId;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
