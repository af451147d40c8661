package app.table;

import app.lookup.EdgeCreator;

/**
 * A record of graph items that can be made again in a graph.
 */
interface Realizer {

	/**
	 * Makes the items in creator and returns a realizer of the items made there.
	 */
	Realizer realize(EdgeCreator creator);

	/**
	 * Makes the items in creator.
	 */
	void apply(EdgeCreator creator);
}
