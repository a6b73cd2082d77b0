package unnamed;

/**
 * The product list that a saved product belongs to; NONE leaves its list flags as stored.
 */
public enum SpecialType {
    SPECIAL_OFFER,
    NEW_PRODUCT,
    IN_SHOWCASE,
    NONE
}
