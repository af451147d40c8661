package layout.tree;

/**
 * Stores bounds given in grid cells.
 */
class GridBounds {
    /**
     * The x index of the grid.
     */
    final int gridX;

    /**
     * The y index of the grid.
     */
    final int gridY;

    /**
     * The width of the gridbound in width slots
     */
    final int gridWidth;

    /**
     * The height of the gridbound in height slots
     */
    final int gridHeight;

    /**
     * Creates a new GridBounds instance defined by the given arguments.
     *
     * @param gridX      the grid x
     * @param gridY      the grid y
     * @param gridWidth  the grid width
     * @param gridHeight the grid height
     */
    private GridBounds(final int gridX, final int gridY, final int gridWidth, final int gridHeight) {
        // The constructor is private, so only this class creates instances. The final fields
        // cannot change after construction.
        this.gridX = gridX;
        this.gridY = gridY;
        this.gridWidth = gridWidth;
        this.gridHeight = gridHeight;
    }
}
