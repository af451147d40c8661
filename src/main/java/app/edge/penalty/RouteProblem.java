/*
 * Holds how one routing run is configured: the graph, the default PenaltySettings, the map of
 * edges to route, whether labels are obstacles, and the cost limit. The constructor captures the
 * per-edge settings map present at that time. It also builds the RoutingSearch over a
 * CellPartition sized by the default spacing and registers the label stage and a CellDataStage on
 * it. Settings are looked up in the graph's current map first, then in the captured map, then the
 * defaults apply. The cost model is made on first request.
 */
package app.edge.penalty;

import app.layout.LayoutGraph;
import app.lookup.DataMap;
import app.lookup.Edge;
import app.lookup.EdgeCreator;
import app.lookup.Graph;

/**
 * The routing problem and router configuration of one run: which edges are routed, the settings
 * per edge, the cost limit, whether labels are obstacles, and the partition of the area.
 */
public class RouteProblem {
   /**
    * Guard flag; it is false.
    */
   static final boolean ENABLED = false;

   /**
    * Graph data key of the edge map that holds the PenaltySettings per edge.
    */
   static final Object EDGE_DATA_KEY = "y.layout.router.polyline.EdgeRouter.EDGE_LAYOUT_DESCRIPTOR_DPKEY";

   private final LayoutGraph graph;
   private final PenaltySettings defaults;
   private final DataMap routedEdges;
   private final DataMap edgeSettings;
   private final boolean labelsEnabled;
   private final double costLimit;
   private final RoutingSearch adjacency;
   private final LabelRouteStage labelStage = new LabelRouteStage();
   private CostModel costModel;

   /**
    * @param routedEdges edge map that tells which edges are routed; null routes all edges
    */
   public RouteProblem(LayoutGraph graph, PenaltySettings defaults, DataMap routedEdges, boolean labelsEnabled,
         double costLimit) {
      this.graph = graph;
      this.defaults = defaults;
      this.routedEdges = routedEdges;
      this.labelsEnabled = labelsEnabled;
      this.costLimit = costLimit;
      // Captured now. getPenaltySettings reads the graph again, so a map installed later is still
      // seen, and falls back to this one.
      edgeSettings = graph.getData(EDGE_DATA_KEY);
      // getSpacing reads the default settings, so defaults must be set before this line. The
      // partition uses the default spacing only, never per-edge settings.
      adjacency = new RoutingSearch(new CellPartition(getSpacing()));
      // The stages are registered in this order. getLabel hands out this same labelStage.
      adjacency.onRouteAdded(labelStage);
      adjacency.onRouteAdded(new CellDataStage());
   }

   /**
    * The partition of the routing area.
    */
   public RoutingSearch getAdjacency() {
      return adjacency;
   }

   /**
    * True if the edge is routed in this run: its present geometry is left out of the bounds, its
    * labels are no obstacles.
    */
   public boolean isExcluded(Edge edge, LayoutGraph graph) {
      // A null map routes every edge; otherwise the edge's boolean entry decides.
      return routedEdges == null || routedEdges.getBool(edge);
   }

   boolean isEnabled(Edge edge, EdgeCreator graph) {
      // Same answer as isExcluded, evaluated against the problem's own graph.
      return isExcluded(edge, this.graph);
   }

   boolean isRoutable(Edge edge, EdgeCreator graph) {
      return isExcluded(edge, this.graph);
   }

   boolean skipsEdge(Edge edge, Graph graph) {
      return isExcluded(edge, this.graph);
   }

   /**
    * Upper bound of the cost of a path.
    */
   public double getCostLimit() {
      return costLimit;
   }

   /**
    * The settings in the graph's present edge map, else findEdgeEntry.
    */
   public PenaltySettings getPenaltySettings(Edge edge) {
      DataMap map = graph.getData(EDGE_DATA_KEY);
      Object settings = map != null ? map.get(edge) : null;
      // A non-null value is cast, so a value of any other type throws ClassCastException.
      return settings != null ? (PenaltySettings) settings : findEdgeEntry(edge);
   }

   /**
    * The settings in the edge map that the graph held when this problem was made, else the
    * default settings.
    */
   PenaltySettings findEdgeEntry(Edge edge) {
      Object settings = edgeSettings != null ? edgeSettings.get(edge) : null;
      // Example: an edge missing from both the current and the captured map gets the defaults.
      return settings != null ? (PenaltySettings) settings : defaults;
   }

   /**
    * The default settings.
    */
   PenaltySettings getDefaultSettings() {
      return defaults;
   }

   boolean isLabelsEnabled() {
      return labelsEnabled;
   }

   /**
    * The stage that makes edge labels obstacles, or null when labels are no obstacles.
    */
   Object getLabel() {
      // Non-null exactly when labels are enabled, which lets callers use the result as the label
      // switch.
      return labelsEnabled ? labelStage : null;
   }

   /**
    * The clearance between nodes and edges: the spacing of the default settings.
    */
   double getSpacing() {
      return defaults.getPenalties().getSpacing();
   }

   double getMargin() {
      return getSpacing();
   }

   CostModel getCostModel() {
      // Built on the first call; the same instance is returned afterwards.
      if (costModel == null) costModel = new CostModel();
      return costModel;
   }
}
