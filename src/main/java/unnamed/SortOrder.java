/*
 * Two sort directions, each carrying a boolean that is true for ascending.
 */
package unnamed;

public enum SortOrder {
    ASCENDING(true),
    DESCENDING(false);

    private final boolean value;

    private SortOrder(boolean value) {
        this.value = value;
    }
}
