/*
 * Bundles what one routing run shares. That is the graph, the problem, which also serves as
 * configuration, node groups built once from the graph in the constructor, and a cache of
 * EdgeBends per edge. Several accessors return the same object under different names.
 */
package app.edge.penalty;

import app.layout.LayoutGraph;
import app.layout.grouping.NodeGroups;
import app.lookup.Edge;

import java.util.HashMap;

/**
 * Context of one routing run: the graph, the problem with its configuration, the node groups and
 * the port candidates of the edges.
 */
public class NodeContext {
   private final LayoutGraph graph;
   private final RouteProblem problem;
   private final NodeGroups groups;
   /**
    * Maps each edge to its EdgeBends. Entries are never removed, so there is one instance per edge
    * for the life of the context.
    */
   private final HashMap candidates = new HashMap();

   public NodeContext(LayoutGraph graph, RouteProblem problem) {
      this.graph = graph;
      this.problem = problem;
      this.groups = new NodeGroups(graph);
   }

   public LayoutGraph getGraph() {
      return graph;
   }

   public LayoutGraph solution() {
      return graph;
   }

   public RouteProblem getRouteProblem() {
      return problem;
   }

   /**
    * The router configuration, which is the problem itself.
    */
   public RouteProblem getSettings() {
      return problem;
   }

   /**
    * The problem, whose getLabel tells whether labels are obstacles.
    */
   RouteProblem getNode() {
      return problem;
   }

   public NodeGroups getNodeGroups() {
      return groups;
   }

   public NodeGroups getGroups() {
      return groups;
   }

   /**
    * The port candidates of the edge, made once per edge.
    */
   EdgeBends edgesFor(Edge edge) {
      EdgeBends bends = (EdgeBends) candidates.get(edge);
      // On a missing entry an EdgeBends is made and stored. Later calls for the same edge get that
      // object.
      if (bends == null) {
         bends = new EdgeBends(graph, edge);
         candidates.put(edge, bends);
      }
      return bends;
   }

   EdgeBends routesOf(Edge edge) {
      return edgesFor(edge);
   }

   EdgeBends bendsOf(Edge edge) {
      return edgesFor(edge);
   }
}
