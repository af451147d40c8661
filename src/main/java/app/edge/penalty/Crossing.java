package app.edge.penalty;

import app.lookup.Edge;

/**
 * A crossing of the routed edge (from) with an earlier routed edge (to).
 */
class Crossing {

	private final Edge from;
	private final Edge to;

	Crossing(Edge from, Edge to) {
		this.from = from;
		this.to = to;
	}

	Edge getFrom() {
		return from;
	}

	Edge getTo() {
		return to;
	}
}
