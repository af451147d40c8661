/*
 * Immutable point that CrossingRule uses as the two ends of each route part it compares.
 */
package app.edge.penalty;

/**
 * The point where a route enters or leaves a cell: the middle of a border interval, or the cell
 * centre where the route starts or ends inside the cell.
 */
class Anchor {

	final double x;
	final double y;

	Anchor(double x, double y) {
		this.x = x;
		this.y = y;
	}

	/**
	 * A horizontal move crosses a vertical border at x = offset, so min and max are y values.
	 */
	Anchor(PortCost border) {
		// Example: a horizontal border at offset 40 with min 10 and max 30 gives the anchor (40,
		// 20); the same values on a vertical border give (20, 40).
		this(border.isHorizontal() ? border.getOffset() : (border.getMin() + border.getMax()) / 2,
				border.isHorizontal() ? (border.getMin() + border.getMax()) / 2 : border.getOffset());
	}

	Anchor(RoutingNode cell) {
		this((cell.getMinX() + cell.getMaxX()) / 2, (cell.getMinY() + cell.getMaxY()) / 2);
	}
}
