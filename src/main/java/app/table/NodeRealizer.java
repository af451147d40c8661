package app.table;

import app.lookup.Edge;
import app.lookup.EdgeCreator;
import app.lookup.EdgeCursor;
import app.util.ObjectFilter;

/**
 * Copies the edges in its bag into a target edge creator, keeping only those the context's filter
 * accepts. Each accepted edge is realized through the context and added to the creator; realize
 * also records it in a new result realizer, while apply only changes the creator.
 */
final class NodeRealizer extends AbstractRealizer {

	private final GraphRealizerContext context;
	
	NodeRealizer(GraphRealizerContext context, EdgeCreator creator) {
		super(creator);
		this.context = context;
	}
	
	NodeRealizer(GraphRealizerContext context, EdgeCreator creator, Edge edge) {
		super(creator, edge);
		this.context = context;
	}
	
	public Realizer realize(EdgeCreator creator) {
		NodeRealizer result = new NodeRealizer(context, creator);
		processNodes(creator, result);
		return result;
	}

	public void apply(EdgeCreator creator) {
		processNodes(creator, null);
	}
	
	private void processNodes(EdgeCreator creator, NodeRealizer result) {
		// A null filter means every edge is taken.
		ObjectFilter filter = GraphRealizerContext.getFilter(context, creator);
		EdgeCursor cursor = edges.cursor();

		while (cursor.hasNext()) {
			if (filter == null || filter.accepts(cursor.current())) {
				Edge edge = GraphRealizerContext.realizeEdge(
					context, sourceGraph, cursor.current(), creator);
				
				// Edges that fail to realize are skipped silently and never reach the creator or
				// the result.
				if (edge != null) {
					creator.addEdge(edge);
					if (result != null) {
						result.addEdge(edge);
					}
				}
			}
			// Advancing happens after the filter check so rejected edges are passed over too.
			cursor.next();
		}
	}
}
