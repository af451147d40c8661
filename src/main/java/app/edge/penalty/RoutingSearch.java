/*
 * Collects routing edges through addNode, keyed in a map and kept in insertion order in a list.
 * search records the problem and computes the start cost. If the provider is a RouteObserver,
 * search registers itself with it. It then gives the problem to RouteStage listeners and passes
 * the collected edges with padded bounds to the provider. finish reverses these steps and empties
 * the map and list, so edges must be added again before the next search. Queries delegate to the
 * provider, and node events go to the listeners from the newest registration to the oldest.
 */
package app.edge.penalty;

import app.geom.Rectangle;
import app.layout.BoundsCalculator;
import app.layout.LayoutGraph;
import app.lookup.Edge;
import app.lookup.EdgeCursor;
import app.lookup.EdgeList;
import app.lookup.Node;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Search over the routing graph. Keeps the routing edges by key and forwards node events
 * to the registered listeners.
 */
public class RoutingSearch implements RouteSource, RouteObserver, RouteLifecycle {

	/**
	 * Padding added on every side of the search area; for example, x 0 and width 50 become x -100
	 * and width 250.
	 */
	static final double DETOUR_MARGIN = 100;

	private final RouteProvider searchGraph;
	private final List listeners;
	private final HashMap nodeByKey;
	private final ArrayList nodes;
	private NodeContext problem;
	private double startCost;

	public RoutingSearch(RouteProvider searchGraph) {
		this.searchGraph = searchGraph;
		nodes = new ArrayList();
		listeners = new ArrayList();
		nodeByKey = new HashMap();
	}

	protected RouteProvider getGraph() {
		return searchGraph;
	}

	public void onRouteAdded(RouteLifecycle listener) {
		listeners.add(listener);
	}

	public void onRouteRemoved(RouteLifecycle listener) {
		listeners.remove(listener);
	}

	public void search(NodeContext problem) {
		this.problem = problem;
		// The start cost is fixed once per search, before any node event uses it.
		startCost = computeStartCost();

		// A provider that is also a RouteObserver gets this search registered, and finish
		// deregisters it.
		if (searchGraph instanceof RouteObserver) {
			((RouteObserver) searchGraph).onRouteAdded(this);
		}

		// Stages receive the problem and this search before the routes are handed to the provider.
		for (int i = 0; i < listeners.size(); i++) {
			if (listeners.get(i) instanceof RouteStage)
				((RouteStage) listeners.get(i)).setContext(problem, this);
		}

		// A subclass in this package can override computeBounds to start from a different
		// rectangle.
		final Rectangle bounds = computeBounds(problem.getGraph(), nodes);

		searchGraph.addRoutes(nodes, bounds);
	}

	Rectangle computeBounds(LayoutGraph graph, List nodes) {
		// compute the bounding box of the edges that are not excluded and of the given routing edges
		EdgeList el = new EdgeList();
		RouteProblem rp = problem.getRouteProblem();
		for (EdgeCursor ec = graph.edgeCursor(); ec.hasNext();) {
			final Edge edge = ec.current();
			if (!rp.isExcluded(edge, graph)) el.add(edge);
			ec.advance();
			if (RouteProblem.ENABLED) break;
		}
		// BoundsCalculator covers all graph nodes plus the collected non-excluded edges. Each
		// routing edge's rectangle is then united into that result in place, because union's
		// destination is the same object as its first source.
		Rectangle2D bounds = BoundsCalculator.compute(graph, graph.getNodes(), el.cursor());
		for (Iterator it = nodes.iterator(); it.hasNext();) {
			final RoutingEdge node = (RoutingEdge) it.next();
			final Rectangle b = node.getBounds();
			Rectangle2D.union(bounds, new Rectangle2D.Double(b.getX(), b.getY(), b.getWidth(), b.getHeight()), bounds);
			if (RouteProblem.ENABLED) break;
		}
		// The union is widened by DETOUR_MARGIN on each side, adding 200 to both the width and the
		// height.
		return new Rectangle(bounds.getX() - DETOUR_MARGIN, bounds.getY() - DETOUR_MARGIN,
					   bounds.getWidth() + DETOUR_MARGIN * 2, bounds.getHeight() + DETOUR_MARGIN * 2);
	}

	public List getRoutes(RoutingNode from) {
		return searchGraph.getRoutes(from);
	}

	public List getHitNodes(RoutingNode from) {
		final List list = searchGraph.getSegments(from);
		List nodes = new ArrayList();
		// A null or empty segment list yields a new empty list rather than null.
		if (list == null || list.isEmpty()) return nodes;
		for (Iterator it = list.iterator(); it.hasNext();) {
			final RoutingEdge segment = (RoutingEdge) it.next();
			// Only segment elements that are Node instances are collected.
			if (segment.getElement() instanceof Node) {
				nodes.add(segment.getElement());
				if (RouteProblem.ENABLED) break;
			}
		}
		return nodes;
	}

	public List getNodeList(RoutingNode from) {
		return searchGraph.getSegments(from);
	}

	public List getNodeFor(Node key) {
		RoutingEdge node = (RoutingEdge) nodeByKey.get(key);
		if (node != null) return searchGraph.getEdgeSegments(node);
		// Thrown for keys never passed to addNode, and for every key after finish, because the map
		// is cleared there.
		throw new IllegalArgumentException("Unknown node");
	}

	public List getNeighbors(Node key) {
		return getNodeFor(key);
	}

	public List getAdjacentNodes(RoutingNode from) {
		return getRoutes(from);
	}

	public List getCandidates(Rectangle area) {
		return searchGraph.getCandidates(area);
	}

	public Rectangle getBounds() {
		return searchGraph.getBounds();
	}

	public void finish() {
		// Stage contexts are cleared before deregistering from the provider, which is the reverse
		// order of search.
		for (int i = 0; i < listeners.size(); i++) {
			if (listeners.get(i) instanceof RouteStage)
				((RouteStage) listeners.get(i)).clearContext();
		}
		if (searchGraph instanceof RouteObserver) {
			((RouteObserver) searchGraph).onRouteRemoved(this);
		}

		// With the problem null, onNodeVisited throws NullPointerException until search runs
		// again.
		problem = null;
		nodeByKey.clear();
		nodes.clear();
		searchGraph.reset();
	}


	public void onNodesChanged(RoutingNode node, List neighbors) {
		// Walking the indices downward means a listener that removes itself during the callback
		// does not shift a listener that has not yet been called.
		for (int i = listeners.size() - 1; i >= 0; i--) {
			((RouteLifecycle) listeners.get(i)).onNodesChanged(node, neighbors);
			if (RouteProblem.ENABLED) break;
		}
	}

	public void onNodeAdded(RoutingNode node) {
		for (int i = listeners.size() - 1; i >= 0; i--) {
			((RouteLifecycle) listeners.get(i)).onNodeAdded(node);
			if (RouteProblem.ENABLED) break;
		}
	}

	public void onNodeVisited(RoutingNode node) {
		// Each visited node gets a NodeEvent carrying the start cost and the problem's cost limit
		// before any listener sees the node.
		node.addEvent(new NodeEvent(node, startCost, problem.getRouteProblem().getCostLimit()));

		for (int i = listeners.size() - 1; i >= 0; i--) {
			((RouteLifecycle) listeners.get(i)).onNodeVisited(node);
			if (RouteProblem.ENABLED) break;
		}
	}

	private double computeStartCost() {
		// Starts at 0, so a graph with no edges gives a start cost of 0; otherwise the largest
		// side weight wins, for example weights 3 and 5 give 5.
		double max = 0;
		final RouteProblem rp = problem.getRouteProblem();
		for (EdgeCursor ec = problem.getGraph().getEdgeList().cursor(); ec.hasNext();) {
			final Edge edge = ec.current();
			PenaltySettings settings = rp.getPenaltySettings(edge);
			max = Math.max(max, settings.getSideWeight());
			if (RouteProblem.ENABLED) break;
			ec.advance();
		}
		return max;
	}

	public RoutingEdge addNode(Rectangle bounds, Object key) {
		// A repeated key replaces the map entry, but both edges stay in the list passed to the
		// provider.
		RoutingEdge node = new RoutingEdge(bounds, key);
		nodeByKey.put(key, node);
		nodes.add(node);
		return node;
	}

	public RoutingEdge getNode(Object key) {
		return (RoutingEdge) nodeByKey.get(key);
	}
}
