/*
 * A Realm entity for a product, keyed by id. It carries its category links, related products,
 * attribute combinations and groups, the wishlist flag, and a flag plus position for each of the
 * showcase, new-products and special-offers lists. A second group holds what list cells show:
 * name, numeric price, image, availability and a paging cursor. A third holds text prices,
 * description, thumbnail, colour, rating, stock, a request id and a line quantity. Members only
 * get or set fields, except setPriceValue, which parses text into price.
 */
package unnamed;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import org.jetbrains.annotations.Nullable;

/**
 * A product, with the lists (showcase, new, offers, wishlist) it is in.
 */
public class Product extends RealmObject {
    /**
     * Realm allows one object per primary-key value, so saving another Product with the same id
     * through an upsert replaces this one.
     */
    @PrimaryKey
    @Nullable
    private String id;
    @Nullable
    private String categoryId;
    /**
     * categories starts as an empty list, so it is non-null on a new object unless
     * setCategories(null) is called. relatedProducts, attributeList and attributeGroups start
     * null.
     */
    @Nullable
    private RealmList<Category> categories = new RealmList<>();
    @Nullable
    private RealmList<Product> relatedProducts;
    @Nullable
    private RealmList<ProductCombination> attributeList;
    @Nullable
    private String defaultAttributeId;
    @Nullable
    private RealmList<AttributeGroup> attributeGroups;
    private boolean wishlist;
    private boolean inShowcase;
    /**
     * Each position is an int defaulting to 0, just as each flag defaults to false; nothing here
     * ties a position to its flag.
     */
    private int showcasePosition;
    private boolean newProduct;
    private int newProductPosition;
    private boolean specialOffer;
    private int specialOfferPosition;

    @Nullable
    public String getId() {
        return this.id;
    }

    @Nullable
    public String getCategoryId() {
        return this.categoryId;
    }

    @Nullable
    public RealmList<Category> getCategories() {
        return this.categories;
    }

    public void setCategories(@Nullable RealmList<Category> categories) {
        this.categories = categories;
    }

    @Nullable
    public RealmList<Product> getRelatedProducts() {
        return this.relatedProducts;
    }

    public void setRelatedProducts(@Nullable RealmList<Product> relatedProducts) {
        this.relatedProducts = relatedProducts;
    }

    @Nullable
    public RealmList<ProductCombination> getAttributeList() {
        return this.attributeList;
    }

    @Nullable
    public String getDefaultAttributeId() {
        return this.defaultAttributeId;
    }

    public void setDefaultAttributeId(@Nullable String defaultAttributeId) {
        this.defaultAttributeId = defaultAttributeId;
    }

    @Nullable
    public RealmList<AttributeGroup> getAttributeGroups() {
        return this.attributeGroups;
    }

    public void setWishlist(boolean wishlist) {
        this.wishlist = wishlist;
    }

    public boolean isInShowcase() {
        return this.inShowcase;
    }

    public void setInShowcase(boolean inShowcase) {
        this.inShowcase = inShowcase;
    }

    public int getShowcasePosition() {
        return this.showcasePosition;
    }

    public void setShowcasePosition(int showcasePosition) {
        this.showcasePosition = showcasePosition;
    }

    public boolean isNewProduct() {
        return this.newProduct;
    }

    public void setNewProduct(boolean newProduct) {
        this.newProduct = newProduct;
    }

    public int getNewProductPosition() {
        return this.newProductPosition;
    }

    public void setNewProductPosition(int newProductPosition) {
        this.newProductPosition = newProductPosition;
    }

    public boolean isSpecialOffer() {
        return this.specialOffer;
    }

    public void setSpecialOffer(boolean specialOffer) {
        this.specialOffer = specialOffer;
    }

    public int getSpecialOfferPosition() {
        return this.specialOfferPosition;
    }

    public void setSpecialOfferPosition(int specialOfferPosition) {
        this.specialOfferPosition = specialOfferPosition;
    }

    // The product lists' fields: name, price, cover image, whether it can be bought, and (Shopify)
    // the cursor that pages on after it.
    @Nullable
    private String name;
    /**
     * Written by setPriceValue; priceText holds the same price as text and is set separately, so
     * the two are kept in step only by the caller.
     */
    private double price;
    @Nullable
    private String imageUrl;
    /**
     * Defaults to true, so a product that never gets setAvailable counts as buyable.
     */
    private boolean available = true;
    @Nullable
    private String paginationKey;

    @Nullable
    public String getName() {
        return this.name;
    }

    public double getPrice() {
        return this.price;
    }

    @Nullable
    public String getImageUrl() {
        return this.imageUrl;
    }

    public boolean isAvailable() {
        return this.available;
    }

    @Nullable
    public String getPaginationKey() {
        return this.paginationKey;
    }

    public boolean isWishlist() {
        return this.wishlist;
    }

    // A Shopify product's further fields, set by ProductInfoFactory.
    @Nullable
    private String description;
    @Nullable
    private String priceText;
    @Nullable
    private String originalPriceText;
    @Nullable
    private String thumbnailUrl;
    @Nullable
    private String backgroundColor;
    private double rating;
    private double stock;
    @Nullable
    private String requestId;
    /** The quantity of a line that the product stands for, e.g. in a return. */
    private double quantity;

    public void setId(@Nullable String id) {
        this.id = id;
    }

    public void setName(@Nullable String name) {
        this.name = name;
    }

    @Nullable
    public String getDescription() {
        return this.description;
    }

    public void setDescription(@Nullable String description) {
        this.description = description;
    }

    /** The price as the store writes it, e.g. "19.90 EUR". */
    public void setPriceText(@Nullable String priceText) {
        this.priceText = priceText;
    }

    public void setOriginalPriceText(@Nullable String originalPriceText) {
        this.originalPriceText = originalPriceText;
    }

    /** The price as a number, e.g. "19.90". */
    public void setPriceValue(String priceValue) {
        // Double.parseDouble takes a plain number with a dot, so "19.90" gives 19.9. Null throws
        // NullPointerException, and "19,90" or "19.90 EUR" throws NumberFormatException; in each
        // of these cases price keeps its old value.
        this.price = Double.parseDouble(priceValue);
    }

    public void setImageUrl(@Nullable String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setThumbnailUrl(@Nullable String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setAttributeList(@Nullable RealmList<ProductCombination> attributeList) {
        this.attributeList = attributeList;
    }

    public void setBackgroundColor(@Nullable String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public void setRating(double rating) {
        this.rating = rating;
    }

    public void setStock(double stock) {
        this.stock = stock;
    }

    public void setRequestId(@Nullable String requestId) {
        this.requestId = requestId;
    }

    public void setPaginationKey(@Nullable String paginationKey) {
        this.paginationKey = paginationKey;
    }

    /**
     * ProductApi.sendReturn sends this as each line's "quantity" beside the product id.
     */
    public double getQuantity() {
        return this.quantity;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }
}
