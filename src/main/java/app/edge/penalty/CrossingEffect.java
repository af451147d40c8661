package app.edge.penalty;

/**
 * Result of a crossing rule: the crossings added, and the crossing to remember when one was found.
 */
class CrossingEffect {

	private final int cost;
	private final Crossing record;

	CrossingEffect(int cost, Crossing record) {
		this.cost = cost;
		this.record = record;
	}

	int getCost() {
		return cost;
	}

	boolean isChanged() {
		return record != null;
	}

	Crossing getRecord() {
		return record;
	}
}
