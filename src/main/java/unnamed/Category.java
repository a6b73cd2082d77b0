/*
 * Realm-stored catalog category with its id, parent id, position, name and image URL, plus lists
 * of child categories and products. The children lists link categories into a tree, and the
 * products list holds each category's items.
 */
package unnamed;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import org.jetbrains.annotations.Nullable;

/**
 * A catalog category with its subcategories and products.
 */
public class Category extends RealmObject {
    /**
     * As Realm's primary key, each stored category needs its own id value.
     */
    @PrimaryKey
    @Nullable
    private String id;
    @Nullable
    private String idParent;
    private int position;
    @Nullable
    private RealmList<Category> children;
    @Nullable
    private RealmList<Product> products;

    @Nullable
    public String getId() {
        return this.id;
    }

    public void setId(@Nullable String id) {
        this.id = id;
    }

    @Nullable
    public RealmList<Category> getChildren() {
        return this.children;
    }

    @Nullable
    public RealmList<Product> getProducts() {
        return this.products;
    }

    @Nullable
    private String name;
    @Nullable
    private String imageUrl;

    @Nullable
    public String getName() {
        return this.name;
    }

    @Nullable
    public String getImageUrl() {
        return this.imageUrl;
    }

    /**
     * Replaces the whole list reference. On a category that Realm already manages, this write
     * needs an open write transaction.
     */
    public void setProducts(@Nullable RealmList<Product> products) {
        this.products = products;
    }
}
