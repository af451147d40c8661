/*
 * Builds a small tree: a root with three children, where the left and right children each get
 * three leaves. It lays the tree out with a per-node placer, routes one extra edge across the
 * tree, then routes a self-loop on the root with port candidates. Finally it prints each node's
 * top-left corner and each edge's route points.
 */
package example;

import app.edge.penalty.PenaltySettings;
import app.edge.penalty.RouteProblem;
import app.edge.penalty.RoutingContext;
import app.layout.Config;
import app.layout.EdgeRouteInfo;
import app.layout.LayoutGraph;
import app.lookup.Edge;
import app.lookup.EdgeCursor;
import app.lookup.EdgeSelection;
import app.lookup.Node;
import app.lookup.NodeCursor;
import app.route.layout.Options;
import app.route.layout.PortCandidates;
import app.route.layout.PortLookup;
import layout.tree.GridNodePlacer;
import layout.tree.LeftRightTreePlacer;
import layout.tree.TreeHelper;

/**
 * Builds a small graph, lays it out as a tree, routes an edge around a node and a self-loop
 * around its node, then prints the node boxes and edge bends.
 */
public class LayoutExample {

  public static void main(String[] args) {
    LayoutGraph graph = new LayoutGraph();
    Node root = node(graph);
    Node left = node(graph);
    Node middle = node(graph);
    Node right = node(graph);
    // The middle child gets no children and stays a leaf.
    graph.create(root, left);
    graph.create(root, middle);
    graph.create(root, right);
    Node[] leaves = new Node[6];
    for (int i = 0; i < 3; i++) {
      // Leaves are made in pairs, so leaves[0], leaves[1] and leaves[2] hang under left and
      // leaves[3] to leaves[5] under right.
      graph.create(left, leaves[i] = node(graph));
      graph.create(right, leaves[i + 3] = node(graph));
    }

    // the root keeps the default placer; its outer children get placers of their own
    EdgeSelection placers = new EdgeSelection();
    // The selection maps nodes to placers; nodes without an entry get the layout's default.
    placers.set(left, new LeftRightTreePlacer());
    placers.set(right, new GridNodePlacer());
    graph.setData(TreeHelper.NODE_PLACER_KEY, placers);
    // Runs before the cross edge and self-loop exist, since with them leaves[5] would have two
    // parents and the graph would no longer be a tree.
    new TreeHelper().doLayout(graph);

    // an edge from the first leaf to the last must pass around the nodes between them
    Edge across = graph.create(leaves[0], leaves[5]);
    // Only edges mapped to TRUE in this selection are routed, so the tree edges keep their layout.
    EdgeSelection routed = new EdgeSelection();
    routed.set(across, Boolean.TRUE);
    RoutingContext.route(graph, new RouteProblem(graph, new PenaltySettings(), routed, false, Double.MAX_VALUE));

    // a self-loop from the root's east side to its north side
    Edge loop = graph.create(root, root);
    PortLookup ports = new PortLookup();
    ports.put(loop, new PortCandidates(Config.of((byte) 8), Config.of((byte) 1), null, null));
    // The loop is routed using the port candidates stored for it in ports.
    new Options().route(graph, ports);

    for (NodeCursor c = graph.getNodes(); c.ok(); c.next()) {
      Node n = c.current();
      System.out.println("node " + n.index() + " at " + graph.getNodeBounds(n).getX() + ", "
          + graph.getNodeBounds(n).getY());
    }
    for (EdgeCursor c = graph.getEdges(); c.ok(); c.next()) {
      Edge e = c.current();
      EdgeRouteInfo route = graph.getEdgeRouteInfo(e);
      StringBuilder bends = new StringBuilder();
      // Every point of the route is printed in order, from index 0 to size() - 1.
      for (int i = 0; i < route.size(); i++) {
        bends.append(" (").append(route.point(i).getX()).append(", ").append(route.point(i).getY()).append(')');
      }
      System.out.println("edge " + e.getSource().index() + " -> " + e.getTarget().index() + " bends" + bends);
    }
  }

  private static Node node(LayoutGraph graph) {
    Node n = graph.createNode();
    // Every node gets the size 40 by 30, set on the object getNodeRoutingCost returns, before any
    // layout runs.
    graph.getNodeRoutingCost(n).setSize(40, 30);
    return n;
  }
}
