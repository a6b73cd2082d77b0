/*
 * Turns a ShopSchema product adaptee into a Product model with image attributes, price text and
 * fields driven by availability. createProduct first maps the variant edges through VariantMapper,
 * or uses an empty list, and then hands off to buildProductInfo. buildProductInfo calls
 * getAttributes and getPriceText and fills a new Product from their results and the adaptee. A
 * single shared instance is exposed through INSTANCE and holds no per-call state. buildProductInfo
 * also writes back to the adaptee, blanking variant SKUs when the product is unavailable.
 */
package unnamed;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import io.realm.RealmList;
import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.ShopSchema.ImageEdge;
import unnamed.ShopSchema.ProductAdaptee;
import unnamed.ShopSchema.VariantEdge;
import unnamed.ShopSchema.VariantNode;

public final class ProductInfoFactory {
    @NotNull
    public static final ProductInfoFactory INSTANCE;
    private static final BigDecimal DEFAULT_PRICE = BigDecimal.ZERO;

    static {
        ProductInfoFactory instance = new ProductInfoFactory();
        INSTANCE = instance;
    }

    /**
     * Applies optional-argument defaults chosen by mask bits: bit 2 replaces requestId with null
     * and bit 4 forces withVariants to true. For example, mask 6 yields createProduct(adaptee,
     * null, true), and mask 0 passes both arguments through unchanged.
     */
    public static Product createProductWithDefaults(ProductInfoFactory factory, ProductAdaptee productAdaptee, String requestId, boolean withVariants, int mask, Object marker) {
        Product result = factory.createProduct(productAdaptee, (mask & 2) != 0 ? null : requestId, (mask & 4) != 0 ? true : withVariants);
        return result;
    }

    @NotNull
    public final Product createProduct(@NotNull ProductAdaptee productAdaptee, @Nullable String requestId, boolean withVariants) {
        List variants;
        mapping: {
            ProductVariant variant;
            if (withVariants && productAdaptee.getVariants().getEdges() != null) {
                Iterable edges = productAdaptee.getVariants().getEdges();
                // Sized to the edge count when edges is a Collection and to 10 otherwise, so the
                // mapped list holds one variant per edge, in edge order.
                Collection mapped = (Collection) (new ArrayList(CollectionsKt.collectionSizeOrDefault(edges, 10)));

                Iterator iterator = edges.iterator();

                while (iterator.hasNext()) {
                    Object item = iterator.next();
                    VariantEdge edge = (VariantEdge) item;
                    VariantMapper mapper = VariantMapper.INSTANCE;
                    VariantNode node = edge.getNode();
                    variant = mapper.map(node);

                    mapped.add(variant);
                }

                variants = (List) mapped;
                break mapping;
            }

            // Without variants, or with no variant edges, the product gets an empty list, not null.
            variants = CollectionsKt.emptyList();
        }
        Product product = this.buildProductInfo(productAdaptee, requestId, variants);
        return product;
    }

    /**
     * Maps each image edge's node through AttributeMapper in edge order. Null or empty image edges
     * give an empty RealmList, which later leaves the image URLs blank.
     */
    public final RealmList<ProductCombination> getAttributes(ProductAdaptee productAdaptee) {
        RealmList<ProductCombination> attributes = new RealmList<>();

        List<ImageEdge> imageEdges = productAdaptee.getImages().getEdges();
        if (!(imageEdges == null || imageEdges.isEmpty())) {
            for (ImageEdge edge : productAdaptee.getImages().getEdges()
            ) {
                attributes.add(AttributeMapper.INSTANCE.map(edge.getNode()));

            }
        }

        return attributes;
    }

    /**
     * Uses only the first variant's price, joined as amount, a space and currency code, so amount
     * 12.50 with code USD gives "12.50 USD". With no variants, or no price on the first one, it
     * falls back to "0", the string form of BigDecimal.ZERO.
     */
    public final String getPriceText(ProductAdaptee productAdaptee) {
        String priceText;

        List<VariantEdge> variantEdges = productAdaptee.getVariants().getEdges();
        if (variantEdges != null && variantEdges.size() > 0) {
            if (variantEdges.get(0).getNode().getPrice() != null) {
                priceText = variantEdges.get(0).getNode().getPrice().getAmount() + " " + variantEdges.get(0).getNode().getPrice().getCurrencyCode();
            } else {
                priceText = DEFAULT_PRICE.toString();
            }

        } else {
            priceText = DEFAULT_PRICE.toString();
        }
        return priceText;
    }

    public final Product buildProductInfo(ProductAdaptee productAdaptee, String requestId, List<ProductVariant> allVariants) {

        RealmList<ProductCombination> attributes = getAttributes(productAdaptee);

        // Clears the SKU of every variant when the product is unavailable
        boolean unavailable = ProductStatusChecker.isUnavailable(productAdaptee);

        // Changes the adaptee's own variant nodes in place, setting each SKU to an empty string.
        // The null check on the edges avoids iterating a missing list.
        if (unavailable && productAdaptee.getVariants().getEdges() != null) {
            for (VariantEdge temp :
                    productAdaptee.getVariants().getEdges()) {
                temp.getNode().setSku("");
            }
        }

        String imageUrl = "";
        String thumbnailUrl = "";
        String priceText = getPriceText(productAdaptee);
        Product product = new Product();
        product.setId(productAdaptee.getId().toString());
        product.setName(productAdaptee.getName());
        product.setDescription(productAdaptee.getDescription());
        product.setPriceText(priceText);
        product.setOriginalPriceText(priceText);

        // Image and thumbnail both take the first attribute's value. With no attributes they stay
        // empty strings, and a null first element makes them null.
        if (attributes.size() > 0) {
            ProductCombination first = attributes.get(0);
            imageUrl = first != null ? first.getValue() : null;
        }
        product.setImageUrl(imageUrl);

        if (attributes.size() > 0) {
            ProductCombination first = attributes.get(0);
            thumbnailUrl = first != null ? first.getValue() : null;
        }
        product.setThumbnailUrl(thumbnailUrl);
        List<VariantEdge> variantEdges = productAdaptee.getVariants().getEdges();
        // The price value is the first variant's unit price as text, and it is left unset when
        // there are no variant edges.
        if (!(variantEdges == null || variantEdges.isEmpty())) {
            product.setPriceValue(productAdaptee.getVariants().getEdges().get(0).getNode().getUnitPrice().toString());
        }
        product.setAttributeList(attributes);
        // Color, availability, rating and stock all follow availableForSale alone. An available
        // product gets rating 1.0 and stock 99.0, and an unavailable one gets 0.0 for both.
        product.setBackgroundColor(productAdaptee.getAvailableForSale() ? "#7ed322" : "#cc0000");
        product.setAvailable(productAdaptee.getAvailableForSale());
        product.setRating(productAdaptee.getAvailableForSale() ? 1.0 : 0.0);
        product.setStock(productAdaptee.getAvailableForSale() ? 99.0 : 0.0);
        product.setRequestId(requestId);

        return product;
    }


}
