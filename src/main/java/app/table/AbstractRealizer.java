/*
 * Adds an edge list to the base realizer; the two-argument constructor records its first edge at
 * once, and addEdge appends more in call order.
 */
package app.table;

import app.lookup.Edge;
import app.lookup.EdgeCreator;
import app.lookup.EdgeList;

/**
 * A realizer that records edges.
 */
abstract class AbstractRealizer extends AbstractEdgeRealizer {

	final EdgeList edges = new EdgeList();

	AbstractRealizer(EdgeCreator creator) {
		super(creator);
	}

	AbstractRealizer(EdgeCreator creator, Edge first) {
		super(creator);
		addEdge(first);
	}

	void addEdge(Edge edge) {
		edges.add(edge);
	}
}
