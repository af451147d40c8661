package app.edge.penalty;

import app.layout.PortPosition;

/**
 * A pair of signs derived from the ports of three consecutive routing graph views.
 */
class Direction {

	private static final int UP = 1;
	private static final int DOWN = -1;

	private int x;
	private int y;

	Direction(int x, int y) {
		this.x = x;
		this.y = y;
	}

	/**
	 * If b has a top port, middleSign is 1, so y is signed by c and x by a with a factor of -1. For
	 * example, c with a right port gives y = -1, and a with a left port gives x = -1.
	 */
	Direction(RoutingGraphView a, RoutingGraphView b, RoutingGraphView c) {
		// the port of the middle view b decides which of a and c gives each sign
		final int middleSign = verticalPortSign(b);
		final int ySign = multiply(middleSign,UP);
		y = ySign * horizontalPortSign(pickNode(ySign, a, c));

		final int xSign = multiply(middleSign,DOWN);
		x = xSign * horizontalPortSign(pickNode(xSign, a, c));
	}

	/**
	 * Left and right ports give -1.
	 */
	private int verticalPortSign(RoutingGraphView c) {
		PortPosition v = c.getPort();
		// +1 for top or bottom ports, else -1
		return PortPosition.TOP == v || PortPosition.BOTTOM == v ? 1 : -1;
	}

	private RoutingGraphView pickNode(int a, RoutingGraphView b, RoutingGraphView c) {
		return a > 0 ? c : b;
	}

	private int multiply(int a, int b) {
		return a * b;
	}

	private int horizontalPortSign(RoutingGraphView a) {
		// 0 without a view, -1 for right or bottom ports, else +1
		if (a == null) return 0;
		PortPosition h = a.getPort();
		return PortPosition.RIGHT == h || PortPosition.BOTTOM == h ? -1 : 1;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}
}
