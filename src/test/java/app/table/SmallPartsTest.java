/*
 * Checks small table helpers in headless mode: renderers painting into an image, IdentityMap,
 * NegatedFilter, ErrorCollector and OwnedPropertyChangeEvent.
 */
package app.table;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

import app.geom.Point;

class SmallPartsTest {
  static { System.setProperty("java.awt.headless", "true"); }

  @Test
  void noOpRendererPaintsNothingWhereItsRendererPaintsABox() {
    Renderer box = new Renderer(null);
    box.color = Color.RED;
    BufferedImage image = new BufferedImage(40, 40, BufferedImage.TYPE_INT_ARGB);
    Graphics2D g = image.createGraphics();
    // A new ARGB image starts with every pixel at 0, so a 0 after painting means nothing was
    // drawn.
    new NoOpRenderer(box).paint(g, new Point(20, 20));
    assertEquals(0, image.getRGB(20, 20));
    // Built from box, this renderer paints in red: its box covers (6, 6) but not (4, 4), up and to
    // the left of the point (20, 20).
    new Renderer(box).paint(g, new Point(20, 20));
    assertEquals(Color.RED.getRGB(), image.getRGB(20, 20));
    assertEquals(Color.RED.getRGB(), image.getRGB(6, 6));
    assertEquals(0, image.getRGB(4, 4));
  }

  @Test
  void mapsFiltersErrorsAndEvents() {
    Object key = new Object();
    assertSame(key, new IdentityMap(null).get(key));

    ViewGraph graph = new ViewGraph() {};
    GraphFilter big = (o, gr) -> gr == graph && ((Integer) o) > 5;
    // Accepts what big rejects for graph, so 3 passes and 7 does not.
    NegatedFilter small = new NegatedFilter(big, graph);
    assertTrue(small.accepts(3));
    assertFalse(small.accepts(7));

    Throwable[] errors = new Throwable[1];
    ErrorCollector collector = new ErrorCollector(null, errors);
    collector.report(new IllegalStateException("first"));
    RuntimeException last = new RuntimeException("last");
    collector.report(last);
    // The collector keeps only the latest error, in the one-slot array.
    assertSame(last, errors[0]);

    OwnedPropertyChangeEvent event = new OwnedPropertyChangeEvent(graph, key, "zoom", 1, 2);
    assertSame(graph, event.getSourceComponent());
    assertSame(key, event.getPayload());
    // A null source is refused, as java.util.EventObject requires.
    assertThrows(IllegalArgumentException.class, () -> new OwnedPropertyChangeEvent(null, key, "zoom", 1, 2));
  }
}
