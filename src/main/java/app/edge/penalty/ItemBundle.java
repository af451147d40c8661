/*
 * Holds an edge, an array of solvers and a count as fixed values, which other code reads through
 * the static accessors instead of instance getters.
 */
package app.edge.penalty;

import app.layout.Solver;
import app.lookup.Edge;

class ItemBundle {
   private final Edge graph;
   private final Solver[] items;
   private final int count;

   private ItemBundle(Edge graph, Solver[] items, int count) {
      this.graph = graph;
      this.items = items;
      this.count = count;
   }

   static Edge getGraph(ItemBundle bundle) {
      return bundle.graph;
   }

   static Solver[] getItems(ItemBundle bundle) {
      return bundle.items;
   }

   static int getCount(ItemBundle bundle) {
      return bundle.count;
   }

   /**
    * The marker is not stored; this constructor only forwards to the private one.
    */
   ItemBundle(Edge graph, Solver[] items, int count, StageMarker marker) {
      this(graph, items, count);
   }
}
