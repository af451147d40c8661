package app.edge.penalty;

import app.layout.LayoutGraph;
import app.lookup.Edge;
import app.lookup.EdgeSelection;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class PenaltySettingsTest {

   @Test
   void settersRestoreDefaultsAndCopyIsDeep() {
      PenaltySettings s = new PenaltySettings();
      s.setCornerDistance(0);
      s.setMaxDistance(-1);
      s.setSideWeight(-0.5);
      s.setEndWeight(7);
      assertEquals(0, s.getCornerDistance());
      assertEquals(10, s.getMaxDistance());
      assertEquals(3, s.getSideWeight());
      assertEquals(7, s.getEndWeight());
      s.setMode(PenaltySettings.BOTH);
      assertEquals(PenaltySettings.BOTH, s.getMode());
      s.setMode((byte) 4);
      assertEquals(PenaltySettings.NONE, s.getMode());
      assertThrows(IllegalArgumentException.class, () -> s.setPenalties(null));

      s.setMode(PenaltySettings.RIGHT);
      s.getPenalties().setCrossingWeight(2.5);
      PenaltySettings c = s.copy();
      assertEquals(0, c.getCornerDistance());
      assertEquals(7, c.getEndWeight());
      assertEquals(PenaltySettings.RIGHT, c.getMode());
      assertEquals(2.5, c.getCrossingSettings().getWeight());
      c.getPenalties().setCrossingWeight(1);
      assertEquals(2.5, s.getPenalties().getCrossingWeight());
   }

   @Test
   void viewDelegatesToItsParentExceptTheCornerDistance() {
      LayoutGraph g = new LayoutGraph();
      Edge e = g.create(g.createNode(), g.createNode());
      PenaltySettings own = new PenaltySettings();
      own.setCornerDistance(7);
      EdgeSelection perEdge = new EdgeSelection();
      perEdge.set(e, own);
      g.setData(RouteProblem.EDGE_DATA_KEY, perEdge);
      BundledEdgeRouter router = new BundledEdgeRouter();
      router.setSegment(new NodeContext(g, new RouteProblem(g, new PenaltySettings(), null, false, 1000)));
      PenaltySettings parent = new PenaltySettings();
      parent.setCornerDistance(2);
      parent.setMaxDistance(9);

      PenaltySettingsView split = new PenaltySettingsView(router, parent, e, true);
      assertEquals(7, split.getCornerDistance());
      assertEquals(2, split.getMaxDistance());
      assertEquals(9, new PenaltySettingsView(router, parent, e, false).getMaxDistance());
      split.setSideWeight(6);
      split.setMode((byte) 9);
      assertEquals(6, parent.getSideWeight());
      assertEquals(PenaltySettings.NONE, split.getMode());
      assertSame(parent.getPenalties(), split.getPenalties());
   }
}
