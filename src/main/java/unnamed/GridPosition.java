package unnamed;

/**
 * Provides the position of the grid item.
 */
public enum GridPosition { END_OF_ROW, END_OF_GRID, NONE }
