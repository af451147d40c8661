/*
 * Exposes a solver's bounds as a Bounded result, with the edge and solver kept for static lookup.
 */
package app.edge.penalty;

import app.layout.Bounded;
import app.geom.Rectangle;
import app.layout.Solver;
import app.lookup.Edge;

class SolutionView implements Bounded {
   private final Edge graph;
   private final Solver solver;

   /**
    * Asks the solver each time, so the result follows the solver's current bounds.
    */
   public Rectangle solution() {
      return this.solver.getBounds();
   }

   private SolutionView(Edge graph, Solver solver) {
      this.graph = graph;
      this.solver = solver;
   }

   static Edge getGraph(SolutionView view) {
      return view.graph;
   }

   /**
    * The lookup is not kept; only the edge and the solver are stored.
    */
   SolutionView(Edge graph, Solver solver, NodeRouteLookup lookup) {
      this(graph, solver);
   }

   static Solver getSolver(SolutionView view) {
      return view.solver;
   }
}
