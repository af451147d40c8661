/*
 * Tests whether an edge may pass a cell through a border interval without coming closer than a
 * recorded distance to the edges already routed there. addLine stores the routed lines as a list
 * under LINES_KEY in the cell's own data. A checker made for that cell reads this list on every
 * call, so lines added later affect later checks. Horizontal ports are compared only with
 * horizontal lines, and vertical ports only with vertical lines.
 */
package app.edge.penalty;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Tells for border intervals of a cell whether a line through them keeps the minimum distance to
 * the lines of the edges already routed through the cell.
 */
class CandidateChecker {

	/**
	 * Cell data key of the list of routed lines, each {horizontal 1 or 0, coordinate, distance}.
	 */
	static final Object LINES_KEY = "CandidateChecker.LINES";

	/**
	 * Tolerance for floating-point comparisons, so values that differ only by rounding are treated
	 * as equal.
	 */
	private static final double EPSILON = 1E-6;

	private final RoutingNode cell;

	CandidateChecker(RoutingNode cell) {
		this.cell = cell;
	}

	/**
	 * Records a routed line in the cell: a horizontal one at y = coordinate, or a vertical one at
	 * x = coordinate, which other lines should keep the given distance from.
	 */
	static void addLine(RoutingNode cell, boolean horizontal, double coordinate, double distance) {
		// The list is created on first use, so a cell without routed lines has no list at all.
		List lines = (List) cell.get(LINES_KEY);
		if (lines == null) {
			cell.setData(LINES_KEY, lines = new ArrayList());
		}
		lines.add(new double[]{horizontal ? 1 : 0, coordinate, distance});
	}

	/**
	 * As checkMasked, but a port is also free when the route's own cached port lies on its line.
	 */
	boolean[] check(PortCost[] ports, List cached) {
		// cached must not be null; null entries inside it are skipped.
		boolean[] result = checkMasked(ports, null);
		for (int i = 0; i < ports.length; i++) {
			// The loop stops at the first matching cached port, and ports that are already free
			// are not tested again.
			for (Iterator it = cached.iterator(); !result[i] && it.hasNext();) {
				PortCost own = (PortCost) it.next();
				// A cached port matches when it has the same orientation and its interval overlaps
				// within EPSILON; for example [0,10] and [10,20] match.
				result[i] = own != null && own.isHorizontal() == ports[i].isHorizontal()
						&& own.getMin() <= ports[i].getMax() + EPSILON && ports[i].getMin() <= own.getMax() + EPSILON;
			}
		}
		return result;
	}

	/**
	 * For each port whether a free position exists in it; ports with skip[i] count as free.
	 */
	boolean[] checkMasked(PortCost[] ports, boolean[] skip) {
		boolean[] result = new boolean[ports.length];
		for (int i = 0; i < ports.length; i++) {
			// skip may be null, which means no port is skipped.
			result[i] = skip != null && skip[i] || hasFreePosition(ports[i]);
		}
		return result;
	}

	private boolean hasFreePosition(PortCost port) {
		List lines = (List) cell.get(LINES_KEY);
		if (lines == null || lines.isEmpty()) {
			return true;
		}
		// push the lowest free position past every span (c - d, c + d) it falls into
		double free = port.getMin();
		// Each line can move the position at most once, because after a move free equals that
		// line's upper end and the strict test fails for it; so the loop ends within as many
		// passes as there are lines. Example: port 3..12 with lines at 5 (distance 4) and 11
		// (distance 3); free moves from 3 to 9, then to 14, which is past 12, so no position is
		// free.
		for (boolean moved = true; moved;) {
			moved = false;
			for (Iterator it = lines.iterator(); it.hasNext();) {
				double[] line = (double[]) it.next();
				// A position lying exactly on a span end counts as free; only positions strictly
				// inside a span, beyond EPSILON, are pushed.
				if ((line[0] == 1) == port.isHorizontal() && line[1] - line[2] < free - EPSILON && line[1] + line[2] > free + EPSILON) {
					free = line[1] + line[2];
					moved = true;
				}
			}
		}
		return free <= port.getMax() + EPSILON;
	}
}
