/*
 * One value of a facet, stored in Realm, linked to its facet by facetId and carrying the product
 * count that FiltersAdapter shows and checks.
 */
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

    @Nullable
    private String name;
    /**
     * FiltersAdapter refuses to tick a value whose count is 0.
     */
    private int count;
    private int weight;
    private boolean selected;

    @Nullable
    public String getName() {
        return this.name;
    }

    public int getCount() {
        return this.count;
    }

    public boolean isSelected() {
        return this.selected;
    }

    /**
     * FiltersAdapter sets this on a tick and, when the facet takes one value, first clears it on
     * the facet's other values.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
