/*
 * Holds the live, mutable edge list of one bundle.
 */
package app.edge.penalty;

import java.util.ArrayList;
import java.util.List;

/**
 * The edges of one bundle.
 */
class EdgeBundle {

	private final ArrayList edges = new ArrayList();

	List getEdges() {
		return edges;
	}
}
