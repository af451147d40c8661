/*
 * Checks PortSide conversions from port positions, node-side configs and bends. Also checks how
 * NodePortsInfo counts port reservations per node, using the graph's RoutingInfo map.
 */
package app.edge.penalty;

import app.layout.Bend;
import app.layout.Config;
import app.layout.LayoutGraph;
import app.layout.PortPosition;
import app.layout.PortReservation;
import app.layout.RoutingInfo;
import app.lookup.EdgeSelection;
import app.lookup.Node;
import org.junit.jupiter.api.Test;

import java.util.Arrays;

import static org.junit.jupiter.api.Assertions.*;

class PortSideTest {

   @Test
   void convertsPositionsAndConstraints() {
      assertSame(PortSide.TOP, PortSide.fromPosition(PortPosition.TOP));
      // fromSide gives the side opposite LEFT, while fromPosition maps TOP to TOP.
      assertSame(PortSide.RIGHT, PortSide.fromSide(PortPosition.LEFT));
      assertSame(PortSide.BOTTOM, PortSide.TOP.opposite());
      assertSame(PortSide.LEFT, PortSide.fromNodeSide(Config.of((byte) 4)));
      assertSame(PortSide.TOP, PortSide.fromStubSide(new Bend((byte) 1, false, 0, 0, 0)));
      // A config of 0 maps to no side.
      assertNull(PortSide.fromNodeSide(Config.of((byte) 0)));
   }

   @Test
   void countsFreeAndUsedReservations() {
      LayoutGraph g = new LayoutGraph();
      Node n = g.createNode();
      Bend one = new Bend((byte) 1, false, 0, 0, 0);
      Bend two = new Bend((byte) 2, false, 0, 0, 0);
      EdgeSelection infos = new EdgeSelection();
      // Bend one can be reserved twice and bend two once.
      infos.set(n, new RoutingInfo(Arrays.asList(new PortReservation(one, 2), new PortReservation(two, 1))));
      g.setData(RoutingInfo.DATA_KEY, infos);
      g.setData(NodePortsInfo.NODE_PORTS_DP_KEY, new EdgeSelection());

      NodePortsInfo ports = NodePortsInfo.forNode(n);
      ports.reservePort(one);
      ports.reservePort(two);
      // After one reservation each, two is used up and only one stays free.
      assertEquals(Arrays.asList(one), ports.getFreeEdges());
      // the cached instance keeps its counts
      NodePortsInfo.forNode(n).reservePort(one);
      assertEquals(Arrays.asList(one, two), ports.getUsedEdges());
      ports.releasePort(two);
      // Releasing two frees it, while one stays full.
      assertEquals(Arrays.asList(two), ports.getFreeEdges());
      // A node without routing info gets null.
      assertNull(NodePortsInfo.forNode(g.createNode()));
   }
}
