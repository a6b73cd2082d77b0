package unnamed;

import io.realm.RealmList;
import io.realm.RealmObject;
import org.jetbrains.annotations.Nullable;

/**
 * A section of the home page.
 */
public class HomeSection extends RealmObject {
    private int weight;
    @Nullable
    private RealmList<CarouselItem> items;
    @Nullable
    private RealmList<Category> categories;

    @Nullable
    public RealmList<CarouselItem> getItems() {
        return this.items;
    }

    @Nullable
    public RealmList<Category> getCategories() {
        return this.categories;
    }

    // What the home page shows: the section's kind (BANNER, CAROUSEL, CATEGORIES, MANUFACTURERS,
    // or products) and layout variant, its title and image, the target of a tap ("product",
    // "category" or "brand" with an id), the product layout (LayoutSettings.ProductLayout), and
    // its products and brands.
    @Nullable
    private String type;
    @Nullable
    private String variant;
    @Nullable
    private String title;
    @Nullable
    private String imageUrl;
    @Nullable
    private String linkType;
    @Nullable
    private String linkId;
    @Nullable
    private String layoutType;
    @Nullable
    private RealmList<Product> products;
    @Nullable
    private RealmList<Brand> brands;

    @Nullable
    public String getType() {
        return this.type;
    }

    @Nullable
    public String getVariant() {
        return this.variant;
    }

    @Nullable
    public String getTitle() {
        return this.title;
    }

    @Nullable
    public String getImageUrl() {
        return this.imageUrl;
    }

    @Nullable
    public String getLinkType() {
        return this.linkType;
    }

    @Nullable
    public String getLinkId() {
        return this.linkId;
    }

    @Nullable
    public String getLayoutType() {
        return this.layoutType;
    }

    @Nullable
    public RealmList<Product> getProducts() {
        return this.products;
    }

    @Nullable
    public RealmList<Brand> getBrands() {
        return this.brands;
    }
}
