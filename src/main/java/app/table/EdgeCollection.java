/*
 * Abstract realizer base that owns a bag of edges, starting empty, seeded from a node, or sharing
 * a given bag.
 */
package app.table;

import app.lookup.EdgeBag;
import app.lookup.EdgeCreator;
import app.lookup.Node;

abstract class EdgeCollection extends AbstractEdgeRealizer {

	final EdgeBag edges;

	EdgeCollection(EdgeCreator creator) {
		super(creator);
		edges = new EdgeBag();
	}
	
	EdgeCollection(EdgeCreator creator, Node node) {
		super(creator);
		edges = new EdgeBag(node);
	}
	
	EdgeCollection(EdgeCreator creator, EdgeBag edges) {
		super(creator);
		// The passed bag is used directly, so later changes through either reference affect both.
		this.edges = edges;
	}

	void addNode(Node node) {
		edges.add(node);
	}
}
