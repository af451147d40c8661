/*
 * Exercises ToolRegistry through a TableView subclass that counts refresh calls. A mode registered
 * from the default handler map answers lookups by handler class. It is activated once however
 * often it is requested, and it disappears on unregister. The second test checks that register
 * refuses maps lacking the a.k.bi or a.k.iQ entry and leaves the earlier registration of the same
 * name in place.
 */
package app.table;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

class ToolRegistryTest {
  static { System.setProperty("java.awt.headless", "true"); }

  @Test
  void registersActivatesListsAndRemovesModes() {
    // A one-element array, because a local that the anonymous subclass increments must be
    // effectively final.
    int[] refreshed = {0};
    // The class's static initializer turns on headless mode before this first AWT class loads, so
    // the view can be built without a display.
    TableView view = new TableView() {
      public void refresh() {
        refreshed[0]++;
      }
    };
    ToolRegistry registry = view.getToolRegistry();
    assertSame(registry.getDefaultTool(), TableView.getModeHandlers(view));
    // Fetched before register and checked again after register and after unregister, so the test
    // expects a view that follows later changes to the registry.
    Set names = registry.getToolNames();
    List told = new ArrayList();
    // Each call records the name of the view's current mode handlers, so the list shows how often
    // and with which mode the listener ran.
    a.k.iz listener = v -> told.add(TableView.getModeHandlers(v).name);
    Map handlers = registry.defaultHandlers();
    handlers.put(a.k.iz.class, listener);
    registry.register("move", handlers);
    assertEquals(Set.of("move"), names);
    assertSame(listener, registry.getHandler("move", a.k.iz.class));
    assertSame(handlers.get(a.k.bi.class), registry.getHandler("move", a.k.bi.class));
    assertNull(registry.getHandler("move", a.k.fE.class));
    assertNull(registry.getHandler("move", DefaultBendHandler.class));
    assertNull(registry.getHandler("other", a.k.bi.class));

    registry.activate(view, "move");
    // The second activate of the already active mode must neither notify the listener nor refresh
    // the view again.
    registry.activate(view, "move");
    assertEquals(List.of("move"), told);
    assertEquals(1, refreshed[0]);

    registry.unregister("move");
    assertTrue(names.isEmpty());
    // Once the name is unregistered, activating it is an error rather than a silent no-op.
    assertThrows(IllegalArgumentException.class, () -> registry.activate(view, "move"));
  }

  @Test
  void refusesModesWithoutPathCalculatorOrBendHandler() {
    ToolRegistry registry = new ToolRegistry();
    registry.register("m", registry.defaultHandlers());
    // Held so the two failed registrations below can be shown not to replace the handler of mode
    // m.
    Object bend = registry.getHandler("m", a.k.iQ.class);
    Map noPath = registry.defaultHandlers();
    noPath.remove(a.k.bi.class);
    assertThrows(IllegalArgumentException.class, () -> registry.register("m", noPath));
    Map noBend = registry.defaultHandlers();
    noBend.remove(a.k.iQ.class);
    assertThrows(IllegalArgumentException.class, () -> registry.register("m", noBend));
    assertSame(bend, registry.getHandler("m", a.k.iQ.class));
    assertNotNull(registry.getDefaultTool().pathCalculator);
  }
}
