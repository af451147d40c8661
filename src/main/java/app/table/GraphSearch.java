/*
 * Finds one path from a start node to a goal along out-edges, breadth-first. search keeps stepping
 * the first queued VisitIterator, dropping it once its step returns true, until a path is recorded
 * or the queue empties; visit is the per-edge callback that records a path or queues the next
 * node. Edge ends are mapped through nodeMap, so the goal and the keys of via are mapped nodes.
 * The state is never cleared, so each instance serves one search.
 */
package app.table;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import app.lookup.Edge;
import app.lookup.EdgeList;
import app.lookup.Node;

/**
 * Breadth-first search along out-edges for a path to a goal node. nodeMap gives for each node
 * the node the search stands on when an edge reaches it (itself for a plain graph).
 */
final class GraphSearch {

  /**
   * The paths found, each an EdgeList from the start to the goal.
   */
  final Collection results = new ArrayList();

  final Map<Node, Node> nodeMap;

  /**
   * The nodes reached so far, by index.
   */
  final BitSet visited = new BitSet();

  private final Node goal;

  /**
   * The edge by which each reached node was first reached.
   */
  private final Map via = new HashMap();

  private final LinkedList tasks = new LinkedList();

  GraphSearch(Map<Node, Node> nodeMap, Node goal) {
    this.nodeMap = nodeMap;
    this.goal = goal;
  }

  static Node getGoal(GraphSearch search) {
    return search.goal;
  }

  /**
   * Returns the first path found from start to the goal, or null if there is none.
   */
  EdgeList search(Node start) {
    // The start is marked by its own index and, unlike later nodes, is not mapped; its first task
    // carries it as both nodes.
    visited.set(start.index());
    tasks.add(new VisitIterator(this, start, start));
    // Stops as soon as any result exists, or when no task is left.
    while (!tasks.isEmpty() && results.isEmpty()) {
      // A task stays at the head until its step returns true, so tasks run first-in first-out,
      // which makes the search breadth-first.
      if (((VisitIterator) tasks.getFirst()).step()) {
        tasks.removeFirst();
      }
    }
    // null when the queue empties before the goal is reached.
    return results.isEmpty() ? null : (EdgeList) results.iterator().next();
  }

  /**
   * Records the path that edge completes if it reaches the goal, else marks its target reached
   * and queues a walk of the target's edges.
   */
  void visit(Edge edge) {
    // Both ends are mapped; the goal is compared by identity with the mapped target, so it must be
    // a value of nodeMap.
    Node source = nodeMap.get(edge.source());
    Node target = nodeMap.get(edge.target());
    if (target == goal) {
      LinkedList path = new LinkedList();
      path.add(edge);
      // via gives the edge that first reached a node, and that edge's mapped source is the node
      // before; the walk stops at the start, which has no entry. Example: edges s-a, a-b, b-goal
      // give via(b) = a-b, via(a) = s-a, and the path s-a, a-b, b-goal.
      for (Edge e = (Edge) via.get(source); e != null; e = (Edge) via.get(nodeMap.get(e.source()))) {
        path.addFirst(e);
      }
      EdgeList result = new EdgeList();
      for (int i = 0; i < path.size(); i++) {
        result.add(path.get(i));
      }
      results.add(result);
      return;
    }
    // Marks the mapped target by its index and keeps the reaching edge for the path rebuild above.
    visited.set(target.index());
    via.put(target, edge);
    // Queued at the tail, so the target's edges are walked after those of all nodes queued
    // earlier.
    tasks.add(new VisitIterator(this, source, target));
  }
}
