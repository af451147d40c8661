/*
 * Holds a route's steps as a list, copied in at construction and copied out again by toList.
 */
package app.edge.penalty;

import java.util.ArrayList;
import java.util.List;

/**
 * The steps of a candidate route.
 */
class StepList extends ArrayList {

	StepList(List steps) {
		super(steps);
	}

	List toList() {
		return new ArrayList(this);
	}
}
