/*
 * Shared copy table for a family of graphs: per graph a layout, an edge filter and a map from
 * original nodes and edges to their copies there, and per node a parent group. standIn climbs the
 * parent chain until it finds a node that lives in the graph or has a copy there; copy makes edge
 * copies between copied ends on demand and caches them. addGraph must run for a graph before any
 * copy is set or looked up for it, since its copy map is created there.
 */
package app.table;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.lookup.Edge;
import app.lookup.EdgeCreator;
import app.lookup.Node;
import app.util.ObjectFilter;
import layout.LayoutData;

/**
 * Copy context of a family of graphs. For each graph it knows its layout, its edge filter and
 * the copies made in it of nodes and edges of the other graphs; for each node it knows the
 * node (a group) that stands for it in a graph where it has no copy.
 */
final class GraphRealizerContext {

	/**
	 * Graphs in insertion order; getEdgeCreators returns this list itself.
	 */
	private final List graphs = new ArrayList();
	private final Map layouts = new HashMap();
	private final Map filters = new HashMap();
	/** graph -> (original node or edge -> its copy in that graph) */
	private final Map copies = new HashMap();
	/**
	 * Maps a node to its group; standIn follows these links until a node is found, so a cycle with
	 * no match would never end.
	 */
	private final Map parents = new HashMap();

	/**
	 * Adds graph with its layout and its edge filter (null accepts every edge).
	 */
	void addGraph(EdgeCreator graph, LayoutData layout, ObjectFilter filter) {
		graphs.add(graph);
		layouts.put(graph, layout);
		filters.put(graph, filter);
		// Each graph gets its own copy map, so one original may have a different copy in each
		// graph.
		copies.put(graph, new HashMap());
	}

	/**
	 * Records copy as the copy of original (a node or an edge) in graph.
	 */
	void setCopy(Object original, Object copy, EdgeCreator graph) {
		((Map) copies.get(graph)).put(original, copy);
	}

	/**
	 * Records group as the node that stands for node in graphs where node has no copy.
	 */
	void setParent(Node node, Node group) {
		parents.put(node, group);
	}

	/**
	 * Returns node itself if it is in graph, else its copy there, else null.
	 */
	Node nodeIn(Node node, EdgeCreator graph) {
		// Membership is decided by owner identity; a node of graph is returned even if a copy was
		// also recorded for it.
		return node.owner() == graph ? node : (Node) ((Map) copies.get(graph)).get(node);
	}

	/**
	 * Returns the node of graph that stands for node: the first of node and its groups that is
	 * in graph or has a copy there, or null.
	 */
	Node standIn(Node node, EdgeCreator graph) {
		// Example: n has parent g and g has parent r; if only r has a copy r2 in graph, the walk
		// tests n, then g, and returns r2.
		for (Node n = node; n != null; n = (Node) parents.get(n)) {
			Node result = nodeIn(n, graph);
			if (result != null) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Returns edge itself when creator is its own graph (sourceGraph), else its recorded copy in
	 * creator, else a new edge between the nodes of creator at its ends, not yet inserted but
	 * recorded as its copy. Returns null when an end is not in creator and has no copy there.
	 */
	private Edge copy(Object sourceGraph, Edge edge, EdgeCreator creator) {
		// Identity test: in the source graph itself no copy is made.
		if (creator == sourceGraph) {
			return edge;
		}
		Map map = (Map) copies.get(creator);
		// A cached copy is returned as is, even if an end's node copy was set again later, so node
		// copies should be set before edges are copied.
		Edge result = (Edge) map.get(edge);
		if (result == null) {
			Node source = nodeIn(edge.source(), creator);
			Node target = nodeIn(edge.target(), creator);
			// Unlike standIn, only the ends themselves count; parent groups are not consulted.
			if (source == null || target == null) {
				return null;
			}
			// Cached at once, so a later call for the same edge and creator returns this same
			// object.
			result = new Edge(source, target);
			map.put(edge, result);
		}
		return result;
	}

	/**
	 * processEdge and realizeEdge both delegate to copy and behave the same.
	 */
	static Edge processEdge(GraphRealizerContext ctx, Object sourceGraph, Edge edge, EdgeCreator creator) {
		return ctx.copy(sourceGraph, edge, creator);
	}

	static Edge realizeEdge(GraphRealizerContext ctx, Object sourceGraph, Edge edge, EdgeCreator creator) {
		return ctx.copy(sourceGraph, edge, creator);
	}

	/**
	 * null for a creator never passed to addGraph.
	 */
	static LayoutData getLayout(GraphRealizerContext ctx, EdgeCreator creator) {
		return (LayoutData) ctx.layouts.get(creator);
	}

	static ObjectFilter getFilter(GraphRealizerContext ctx, EdgeCreator creator) {
		return (ObjectFilter) ctx.filters.get(creator);
	}

	static Collection getEdgeCreators(GraphRealizerContext ctx) {
		return ctx.graphs;
	}
}
