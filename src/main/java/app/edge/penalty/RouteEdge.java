/*
 * Stands for the part of a route inside the from-cell of a CrossingRecord. getAnchor starts at the
 * port by which the route entered that cell, or at the cell itself for the first cell. contains
 * tests whether a border interval lies on that cell's boundary, within EPSILON.
 */
package app.edge.penalty;

/**
 * The part of a route inside the from-cell of a crossing record: it starts at the anchor where the
 * route entered that cell.
 */
class RouteEdge {

	private static final double EPSILON = 1E-6;

	private final CrossingRecord record;

	RouteEdge(CrossingRecord record) {
		this.record = record;
	}

	/**
	 * The entry anchor; the cell centre for the first cell of a route.
	 */
	Anchor getAnchor() {
		return record.getPort() != null ? new Anchor(record.getPort()) : new Anchor(record.getKey());
	}

	/**
	 * Whether the given border interval lies on the border of this part's cell.
	 */
	boolean contains(Object o) {
		if (!(o instanceof PortCost)) {
			return false;
		}
		PortCost port = (PortCost) o;
		RoutingNode cell = record.getKey();
		// A horizontal interval lies on a vertical border. Its offset must equal the cell's min or
		// max x, and its span must stay inside the cell's y range. The other case swaps the axes.
		// Example: a cell with x 0..10 and y 0..10 contains an interval at offset 10 spanning
		// 2..8.
		if (port.isHorizontal()) {
			return (Math.abs(port.getOffset() - cell.getMinX()) < EPSILON || Math.abs(port.getOffset() - cell.getMaxX()) < EPSILON)
					&& port.getMin() > cell.getMinY() - EPSILON && port.getMax() < cell.getMaxY() + EPSILON;
		}
		return (Math.abs(port.getOffset() - cell.getMinY()) < EPSILON || Math.abs(port.getOffset() - cell.getMaxY()) < EPSILON)
				&& port.getMin() > cell.getMinX() - EPSILON && port.getMax() < cell.getMaxX() + EPSILON;
	}
}
