/*
 * Checks copying edges between graphs and searching for a path. GraphRealizerContext records the
 * graphs and which node copies which; EdgeRealizer and NodeRealizer copy their edges into a target
 * graph, where an end without a copy is replaced by the copy of its parent. apply puts an edge
 * back into a graph. GraphSearch returns the edges from a start node to a goal, skipping edges
 * marked under Graph.EXCLUDED_EDGES_KEY.
 */
package app.table;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import app.lookup.Edge;
import app.lookup.EdgeCursor;
import app.lookup.EdgeList;
import app.lookup.EdgeSelection;
import app.lookup.Graph;
import app.lookup.Node;

class GraphCopyTest {

  /**
   * Drains the cursor into a list, which leaves the cursor at its end.
   */
  private static List edges(EdgeCursor c) {
    List result = new ArrayList();
    for (; c.ok(); c.next()) {
      result.add(c.current());
    }
    return result;
  }

  private static List ends(Graph g) {
    List result = new ArrayList();
    // Turns each edge into the pair of indices of its source and target.
    for (Object e : edges(g.getEdges())) {
      result.add(List.of(((Edge) e).source().index(), ((Edge) e).target().index()));
    }
    return result;
  }

  @Test
  void realizersCopyRecordedEdgesAndRouteTheRestToGroups() {
    Graph model = new Graph();
    Node a = model.createNode(), b = model.createNode(), c = model.createNode(), group = model.createNode();
    Edge ab = model.create(a, b), ac = model.create(a, c);
    Graph view = new Graph();
    Node a2 = view.createNode(), b2 = view.createNode(), group2 = view.createNode();
    GraphRealizerContext ctx = new GraphRealizerContext();
    ctx.addGraph(model, null, null);
    ctx.addGraph(view, null, null);
    ctx.setCopy(a, a2, view);
    ctx.setCopy(b, b2, view);
    ctx.setCopy(group, group2, view);
    ctx.setParent(c, group);

    EdgeRealizer realizer = new EdgeRealizer(ctx, model, ab);
    realizer.addEdge(ac);
    AbstractRealizer copied = (AbstractRealizer) realizer.realize(view);
    // ab is copied between the copies of its ends; ac ends in c, which only its group stands for.
    assertEquals(List.of(List.of(0, 1), List.of(0, 2)), ends(view));
    // The realizer's edge list holds exactly the view's new edges, in the same order.
    assertEquals(edges(view.getEdges()), edges(copied.edges.cursor()));
    realizer.apply(view);
    assertEquals(2, view.getDepth());

    // An edge taken out of its own graph goes back there.
    model.hideEdge(ab);
    new EdgeRealizer(ctx, model, ab).apply(model);
    assertSame(model, ab.owner());

    Graph other = new Graph();
    Node a3 = other.createNode(), b3 = other.createNode(), c3 = other.createNode();
    ViewGraph shown = new ViewGraph() {};
    // The negated filter rejects ac for shown and accepts every other object, so only ab is copied
    // into other.
    ctx.addGraph(other, null, new NegatedFilter((o, g) -> o == ac && g == shown, shown));
    ctx.setCopy(a, a3, other);
    ctx.setCopy(b, b3, other);
    ctx.setCopy(c, c3, other);
    NodeRealizer nodes = new NodeRealizer(ctx, model, ab);
    nodes.addEdge(ac);
    AbstractRealizer kept = (AbstractRealizer) nodes.realize(other);
    assertEquals(List.of(List.of(0, 1)), ends(other));
    assertEquals(edges(other.getEdges()), edges(kept.edges.cursor()));
  }

  @Test
  void searchFindsAPathToTheGoalAroundExcludedEdges() {
    Graph g = new Graph();
    Node s = g.createNode(), x = g.createNode(), y = g.createNode(), goal = g.createNode();
    Edge sx = g.create(s, x), sy = g.create(s, y), yGoal = g.create(y, goal), xGoal = g.create(x, goal);
    // The edge from x back to s adds a cycle that the search must get past.
    g.create(x, s);
    // Maps every node to itself.
    Map map = new HashMap();
    for (Node n : new Node[] {s, x, y, goal}) {
      map.put(n, n);
    }
    assertEquals(List.of(sx, xGoal), edges(new GraphSearch(map, goal).search(s).cursor()));

    EdgeSelection excluded = g.createEdgeSelection();
    excluded.set(xGoal, Boolean.TRUE);
    g.setData(Graph.EXCLUDED_EDGES_KEY, excluded);
    assertEquals(List.of(sy, yGoal), edges(new GraphSearch(map, goal).search(s).cursor()));
    // goal has no outgoing edges, so there is no path back to s and search returns null.
    assertNull(new GraphSearch(map, s).search(goal));
  }
}
