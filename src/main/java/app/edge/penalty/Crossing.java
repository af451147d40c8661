/*
 * Immutable record of one crossing: the routed edge, the earlier edge it meets, and the side sign
 * that CrossingRule carries from step to step.
 */
package app.edge.penalty;

import app.lookup.Edge;

/**
 * A crossing of the routed edge (from) with an earlier routed edge (to).
 */
class Crossing {

	private final Edge from;
	private final Edge to;
	/** The side of the earlier edge that the routed edge came from at a shared anchor, else 0. */
	private final int side;

	Crossing(Edge from, Edge to, int side) {
		this.from = from;
		this.to = to;
		this.side = side;
	}

	Edge getFrom() {
		return from;
	}

	Edge getTo() {
		return to;
	}

	int getSide() {
		return side;
	}
}
