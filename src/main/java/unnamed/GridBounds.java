/*
 * Read-only holder for minimum and maximum row and column counts, exposed only through getters.
 */
package unnamed;

public final class GridBounds {
    private int maxCols;
    private int maxRows;
    private int minCols;
    private int minRows;

    public int getMaxCols() {
        return this.maxCols;
    }

    public int getMaxRows() {
        return this.maxRows;
    }

    public int getMinCols() {
        return this.minCols;
    }

    public int getMinRows() {
        return this.minRows;
    }
}
