package app.table;

import app.lookup.Edge;
import app.lookup.EdgeCreator;
import app.lookup.EdgeCursor;
import app.lookup.EdgeList;
import app.lookup.Node;
import layout.LayoutData;
import app.util.ObjectFilter;

/**
 * Carries the edges in its bag over into a target edge creator through the shared realizer
 * context. Each edge is processed first; edges that cannot be placed directly in the creator are
 * collected and routed in one batch. When a result realizer is supplied, a second pass realizes
 * every edge again and records it there, so realize returns a new realizer holding the
 * carried-over edges while apply only changes the creator.
 */
final class EdgeRealizer extends AbstractRealizer {
	private final GraphRealizerContext context;
	
	EdgeRealizer(GraphRealizerContext context, EdgeCreator creator) {
		super(creator);
		this.context = context;
	}
	
	EdgeRealizer(GraphRealizerContext context, EdgeCreator creator, Edge edge) {
		super(creator, edge);
		this.context = context;
	}
	
	public Realizer realize(EdgeCreator creator) {
		EdgeRealizer result = new EdgeRealizer(context, creator);
		processEdges(creator, result);
		return result;
	}

	public void apply(EdgeCreator creator) {
		processEdges(creator, null);
	}
	
	/**
	 * A null result means the edges are only applied; no second pass is made.
	 */
	private void processEdges(EdgeCreator creator, EdgeRealizer result) {
		EdgeList edgesToReroute = new EdgeList();
		
		EdgeCursor ec = edges.cursor();

		while (ec.hasNext()) {
			Edge edge = ec.current();
			Edge newEdge = GraphRealizerContext.processEdge(
				context, sourceGraph, edge, creator);
			
			// An unowned edge whose endpoints both live in the creator is added directly; one
			// already owned by the creator needs nothing; every other case, including a null
			// result, is rerouted.
			if (newEdge != null) {
				if (newEdge.owner() == null) {
					Node source = newEdge.source();
					Node target = newEdge.target();
					
					if (source != null && source.owner() == creator &&
						target != null && target.owner() == creator) {
						// edge has not yet been assigned to a graph,
						// but endpoints are contained in creator.
					
						creator.addEdge(newEdge);
					} else {
						// The original edge, not the processed one, is queued, because the router
						// works from the source graph.
						edgesToReroute.add(edge);
					}
				} else if (newEdge.owner() != creator) {
					edgesToReroute.add(edge);
				}
			} else {
				edgesToReroute.add(edge);
			}
			ec.next();
		}

		// Routing runs only when something was queued, so the layout and filter lookups are
		// skipped otherwise.
		if (!edgesToReroute.isEmpty()) {
			LayoutData layout = GraphRealizerContext.getLayout(context, creator);
			ObjectFilter filter = GraphRealizerContext.getFilter(context, creator);

			EdgeRouter router = new EdgeRouter(context, layout, filter);
			router.route(sourceGraph, edgesToReroute.cursor(), creator, null);
		}
		
		if (result == null) {
			return;
		}

		// record the realized edges in the result
		for (ec = edges.cursor(); ec.hasNext(); ec.next()) {
			Edge newEdge = GraphRealizerContext.realizeEdge(
				context, sourceGraph, ec.current(), creator);
			
			if (newEdge != null) {
				result.addEdge(newEdge);
			}
		}
	}
}
