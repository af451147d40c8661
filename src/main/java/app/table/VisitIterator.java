package app.table;

import app.lookup.Edge;
import app.lookup.EdgeCursor;
import app.lookup.Node;

/**
 * A <code>SearchTask</code> that walks the edges of a node and visits those
 * leading to the goal or to a node not yet visited, as long as the search
 * has no results.
 */
final class VisitIterator implements SearchTask {

  private final EdgeCursor iterator;

  private final Node previous;

  private final GraphSearch owner;

  /**
   * The cursor is placed on the first edge once, and each step resumes from its current position.
   */
  VisitIterator(GraphSearch owner, Node previous, Node from) {
    this.owner = owner;
    this.previous = previous;
    this.iterator = from.edges();
    this.iterator.toFirst();
  }

  /**
   * Returns true when all edges are consumed, and false when it stops early because results exist
   * while edges remain.
   */
  public boolean step() {
    boolean allowBreak = Switches.altMode;
    boolean empty;
    while (true) {
      if (this.iterator.ok()) {
        empty = this.owner.results.isEmpty();
        if (allowBreak) {
          break;
        }
        if (empty) {
          Edge edge2visit = this.iterator.edge();
          Node target = owner.nodeMap.get(edge2visit.target());
          // The goal is visited even if already marked visited, and excluded edges are always
          // skipped.
          if (!edge2visit.isExcluded() &&
            (target == GraphSearch.getGoal(this.owner) || !this.owner.visited.get(target.index()))) {
            // Edges leading back to the previous node are not visited.
            if (target != this.previous) {
              owner.visit(edge2visit);
            }
          }
          this.iterator.next();
          continue;
        }
      }
      empty = this.iterator.ok();
      break;
    }
    return !empty;
  }

}
