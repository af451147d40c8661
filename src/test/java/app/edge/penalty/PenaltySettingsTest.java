/*
 * Checks that PenaltySettings setters replace out-of-range values with defaults, keep valid
 * values, reject null penalties, and that copy carries the values over.
 */
package app.edge.penalty;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class PenaltySettingsTest {

   @Test
   void settersRestoreDefaultsAndCopyKeepsThem() {
      PenaltySettings s = new PenaltySettings();
      s.setCornerDistance(0);
      s.setMaxDistance(-1);
      s.setSideWeight(-0.5);
      s.setEndWeight(7);
      assertEquals(0, s.getCornerDistance());
      // -1 and -0.5 fall back to 10 and 3, while 0 and 7 are kept.
      assertEquals(10, s.getMaxDistance());
      assertEquals(3, s.getSideWeight());
      assertEquals(7, s.getEndWeight());
      s.setMode(PenaltySettings.BOTH);
      assertEquals(PenaltySettings.BOTH, s.getMode());
      s.setMode((byte) 4);
      // 4 is not a known mode, so the mode becomes NONE.
      assertEquals(PenaltySettings.NONE, s.getMode());
      assertThrows(IllegalArgumentException.class, () -> s.setPenalties(null));

      s.setMode(PenaltySettings.RIGHT);
      PenaltySettings c = s.copy();
      assertEquals(0, c.getCornerDistance());
      assertEquals(7, c.getEndWeight());
      assertEquals(PenaltySettings.RIGHT, c.getMode());
   }
}
