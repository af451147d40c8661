/*
 * Pairs the cost of one evaluation with the crossing to carry forward. isChanged only tells
 * whether that crossing is non-null.
 */
package app.edge.penalty;

/**
 * Result of a crossing rule: the crossings added, and the crossing to remember when one was found.
 */
class CrossingEffect {

	private final int cost;
	private final Crossing crossing;

	CrossingEffect(int cost, Crossing crossing) {
		this.cost = cost;
		this.crossing = crossing;
	}

	int getCost() {
		return cost;
	}

	boolean isChanged() {
		return crossing != null;
	}

	Crossing getRecord() {
		return crossing;
	}
}
