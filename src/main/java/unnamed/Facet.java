/*
 * A facet of the product list, stored in Realm and keyed by id, with its values as a RealmList of
 * FacetFilter. Name, id, the multi-choice flag and the filters can be read, while position can
 * only be written.
 */
package unnamed;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import org.jetbrains.annotations.Nullable;

/**
 * A product-list filter group (facet) with its values.
 */
public class Facet extends RealmObject {
    @PrimaryKey
    @Nullable
    private String id;
    /**
     * Written through setPosition; no getter reads it back here.
     */
    private int position;
    private int weight;
    @Nullable
    private RealmList<FacetFilter> filters;

    @Nullable
    public String getId() {
        return this.id;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * May be null, so callers such as FacetsAdapter treat a missing list as no chosen values.
     */
    @Nullable
    public RealmList<FacetFilter> getFilters() {
        return this.filters;
    }

    @Nullable
    private String name;
    private boolean isMultiFilter;

    @Nullable
    public String getName() {
        return this.name;
    }

    public boolean isMultiFilter() {
        return this.isMultiFilter;
    }
}
