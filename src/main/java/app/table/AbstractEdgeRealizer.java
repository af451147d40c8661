package app.table;

import app.lookup.EdgeCreator;

/**
 * Base of the realizers: config is the graph the recorded items come from.
 */
abstract class AbstractEdgeRealizer implements Realizer {

	final EdgeCreator config;

	AbstractEdgeRealizer(EdgeCreator creator) {
		this.config = creator;
	}
}
