/*
 * Base realizer holding the edge creator of the graph its recorded items come from.
 */
package app.table;

import app.lookup.EdgeCreator;

/**
 * Base of the realizers: sourceGraph is the graph the recorded items come from.
 */
abstract class AbstractEdgeRealizer implements Realizer {

	final EdgeCreator sourceGraph;

	AbstractEdgeRealizer(EdgeCreator creator) {
		this.sourceGraph = creator;
	}
}
