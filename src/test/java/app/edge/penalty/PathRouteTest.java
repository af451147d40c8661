/*
 * Builds a PathRoute from a list of per-cell infos and checks the steps it derives: one step per
 * change of cell, each with an entry cost, a crossing record and a reversed flag taken from the
 * infos' ports and offsets.
 */
package app.edge.penalty;

import app.geom.Vector2D;
import app.layout.LayoutGraph;
import app.layout.PortPosition;
import app.lookup.Edge;
import org.junit.jupiter.api.Test;

import java.util.Arrays;

import static org.junit.jupiter.api.Assertions.*;

class PathRouteTest {

   @Test
   void rebuildsARouteFromACellPath() {
      LayoutGraph g = new LayoutGraph();
      Edge e = g.create(g.createNode(), g.createNode());
      RoutingNode c1 = new RoutingNode(0, 0, 10, 10);
      RoutingNode c2 = new RoutingNode(10, 0, 10, 10);
      RoutingNode c3 = new RoutingNode(20, 0, 10, 10);
      RoutingNode c4 = new RoutingNode(20, 10, 10, 10);
      // c1 to c3 run to the right along y 0..10, and c4 sits below c3.
      PathRoute route = new PathRoute(e, Arrays.asList(
            new RouteEdgeInfo(c1, new Vector2D(0, 0), null, 1),
            new RouteEdgeInfo(c1, new Vector2D(2, 0), PortPosition.RIGHT, 1),
            new RouteEdgeInfo(c2, new Vector2D(3, 4), PortPosition.RIGHT, 2),
            new RouteEdgeInfo(c3, new Vector2D(10, 0), PortPosition.RIGHT, 2),
            new RouteEdgeInfo(c4, new Vector2D(0, 10), PortPosition.BOTTOM, 2)));

      // the start info marks c1, the second info on c1 adds nothing
      assertEquals(3, route.stepCount());
      assertEquals(0, route.getTotalCost());
      // Steps start at the first move, so step 0 enters c2 from c1, and steps 1 and 2 enter c3 and
      // c4.
      RouteStep first = route.getStep(0);
      assertSame(c2, first.getNode());
      assertSame(c1, first.getPrevious().getNode());
      // a RIGHT port takes the y offset
      assertEquals(4, first.getEntryCost().getCost());
      assertNull(first.getCrossing());

      RouteStep second = route.getStep(1);
      // charged the cost of c3's left side, the side opposite the port
      assertEquals(PortPosition.LEFT.getKind(), second.getEntryCost().getKind());
      assertFalse(second.isReversed());
      assertSame(c2, second.getCrossing().getKey());
      assertEquals(0, second.getCrossing().getIndex());

      RouteStep third = route.getStep(2);
      // the port changes, so this and all later steps are reversed; the offset runs on
      assertTrue(third.isReversed());
      assertEquals(second.getCrossing().getSize(), third.getCrossing().getIndex());
      assertEquals(2, route.indexOfStep(third));
      assertTrue(route.toString().startsWith(e + ": "));
      // There is one " << " per step, so splitting the string gives four parts.
      assertEquals(3, route.toString().split(" << ").length - 1);
   }
}
