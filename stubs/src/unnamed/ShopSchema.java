/*
 * Unlike the SDK's generated Storefront types, which have a setter for each field, only a
 * variant's sku can be set here. The other fields stay null or false unless they are filled by
 * reflection, as a JSON mapper does.
 */
package unnamed;

import java.math.BigDecimal;
import java.util.List;

/**
 * Stand-in for the Shopify Buy SDK's Storefront types under the names the app uses (the SDK is not
 * served): a product with its variants and images, as edges and nodes, read from the store's JSON.
 */
public final class ShopSchema {
    private ShopSchema() {
    }

    /** Storefront.Product. */
    public static final class ProductAdaptee {
        private String id;
        private String name;
        private String slug;
        private String description;
        private boolean availableForSale;
        private Connection<VariantEdge> variants;
        private Connection<ImageEdge> images;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getSlug() {
            return slug;
        }

        public String getDescription() {
            return description;
        }

        public boolean getAvailableForSale() {
            return availableForSale;
        }

        public Connection<VariantEdge> getVariants() {
            return variants;
        }

        public Connection<ImageEdge> getImages() {
            return images;
        }
    }

    /** A Storefront connection: its edges. */
    public static final class Connection<E> {
        private List<E> edges;

        public List<E> getEdges() {
            return edges;
        }
    }

    /** Storefront.ProductVariantEdge. */
    public static final class VariantEdge {
        private VariantNode node;

        public VariantNode getNode() {
            return node;
        }
    }

    /** Storefront.ProductVariant. */
    public static final class VariantNode {
        private String id;
        private String title;
        private String sku;
        private Money price;
        private BigDecimal unitPrice;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getSku() {
            return sku;
        }

        public void setSku(String sku) {
            this.sku = sku;
        }

        public Money getPrice() {
            return price;
        }

        public BigDecimal getUnitPrice() {
            return unitPrice;
        }
    }

    /** Storefront.MoneyV2. */
    public static final class Money {
        private BigDecimal amount;
        private String currencyCode;

        public BigDecimal getAmount() {
            return amount;
        }

        public String getCurrencyCode() {
            return currencyCode;
        }
    }

    /** Storefront.ImageEdge. */
    public static final class ImageEdge {
        private ImageNode node;

        public ImageNode getNode() {
            return node;
        }
    }

    /** Storefront.Image. */
    public static final class ImageNode {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
