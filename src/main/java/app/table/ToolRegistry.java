package app.table;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import a.k.*;

/**
 * Keeps named modes, each with a fixed set of handler slots, plus a default tool that cannot be
 * reached by name.
 */
public final class ToolRegistry
{
  /**
   * Helper object for easier handling of default handlers and tools.
   */
  private final ModeHandlers defaultTool;

  /**
   * The tools that are registered with this registry,
   * mapped to their names.
   */
  Map tools;

  /**
   * Unmodifiable view of the names of the registered tools.
   */
  Set toolNames;

  ToolRegistry()
  {
    this.defaultTool = new ModeHandlers("DEFAULT");
    this.defaultTool.bendHandler = new DefaultBendHandler();
    this.defaultTool.pathCalculator = new DefaultPathCalculator();
    this.tools = new HashMap();
    // This is a live view of the map's key set, so it reflects later register and unregister
    // calls. It stays valid only while tools is not reassigned.
    this.toolNames = Collections.unmodifiableSet(
        tools.keySet());
  }

  /**
   * Returns a new <code>Map</code> that contains the default handlers of this tool registry
   * mapped to their respective <code>Class</code> objects that are used as keys.
   */
  public Map defaultHandlers() {
    // Each call builds a new map with new handler instances, so a caller may edit it before
    // passing it to register. It already holds the two entries that register requires.
    Map map = new HashMap();
    map.put(a.k.iQ.class, new DefaultBendHandler());
    map.put(a.k.bi.class, new DefaultPathCalculator());
    return map;
  }

  /**
   * Registers a mode with this registry.
   * <p>
   * The Map <code>defaultHandlers</code> contains the handlers of the mode,
   * keyed by their <code>Class</code> objects.
   * <p>
   * An IllegalArgumentException is thrown if the map supplies no <code>PathCalculator</code>
   * or no <code>BendHandler</code>.
   */
  public void register(String modeName, Map defaultHandlers) {
    // Entries under any other key are ignored, and slots without an entry stay null. A value of
    // the wrong type under a known key fails with ClassCastException.
    ModeHandlers tool = new ModeHandlers(modeName);
    tool.fEHandler = (fE)defaultHandlers.get(a.k.fE.class);
    tool.ioHandler = (io)defaultHandlers.get(a.k.io.class);
    tool.bAHandler = (bA)defaultHandlers.get(a.k.bA.class);
    tool.c4Handler = (c4)defaultHandlers.get(a.k.c4.class);
    tool.gsHandler = (gs)defaultHandlers.get(a.k.gs.class);
    tool.pathCalculator = (bi)defaultHandlers.get(a.k.bi.class);
    tool.idHandler = (id)defaultHandlers.get(a.k.id.class);
    tool.goHandler = (go)defaultHandlers.get(a.k.go.class);
    tool.cTHandler = (cT)defaultHandlers.get(a.k.cT.class);
    tool.jbHandler = (jb)defaultHandlers.get(a.k.jb.class);
    tool.bendHandler = (iQ)defaultHandlers.get(a.k.iQ.class);
    tool.fuHandler = (fu)defaultHandlers.get(a.k.fu.class);
    tool.bmHandler = (bm)defaultHandlers.get(a.k.bm.class);
    tool.activationHandler = (iz)defaultHandlers.get(a.k.iz.class);
    tool.aDHandler = (aD)defaultHandlers.get(a.k.aD.class);
    tool.c1Handler = (c1)defaultHandlers.get(a.k.c1.class);

    // These checks run after all lookups but before the put, so a rejected map leaves any mode
    // already stored under the same name untouched.
    if (tool.pathCalculator == null) {
      throw new IllegalArgumentException("Need PathCalculator instance!");
    }

    if (tool.bendHandler == null) {
      throw new IllegalArgumentException("Need BendHandler instance!");
    }
    // Registering an existing name replaces its ModeHandlers.
    tools.put(modeName, tool);
  }

  /**
   * Returns the appropriate handler that is registered with this registry for
   * the specified mode and handler <code>type</code>.
   * <p>
   * Returns <code>null</code> if no mode designed by<code>modeName</code>
   * was previously registered with this <code>ToolRegistry</code> or if the mode
   * does not supply the respective subhandler.
   */
  public Object getHandler(String modeName, Class type) {
    // Handlers are matched by exact Class identity, so a subtype or any other class yields null.
    ModeHandlers tool = (ModeHandlers)tools.get(modeName);
    if (tool == null) {
      return null;
    }

    if (type == a.k.fE.class) {
      return tool.fEHandler;
    }

    if (type == a.k.io.class) {
      return tool.ioHandler;
    }

    if (type == a.k.bA.class) {
      return tool.bAHandler;
    }

    if (type == a.k.c4.class) {
      return tool.c4Handler;
    }

    if (type == a.k.gs.class) {
      return tool.gsHandler;
    }

    if (type == a.k.bi.class) {
      return tool.pathCalculator;
    }

    if (type == a.k.id.class) {
      return tool.idHandler;
    }

    if (type == a.k.go.class) {
      return tool.goHandler;
    }

    if (type == a.k.cT.class) {
      return tool.cTHandler;
    }

    if (type == a.k.jb.class) {
      return tool.jbHandler;
    }

    if (type == a.k.iQ.class) {
      return tool.bendHandler;
    }

    if (type == a.k.fu.class) {
      return tool.fuHandler;
    }

    if (type == a.k.bm.class) {
      return tool.bmHandler;
    }

    if (type == a.k.iz.class) {
      return tool.activationHandler;
    }

    if (type == a.k.aD.class) {
      return tool.aDHandler;
    }

    if (type == a.k.c1.class) {
      return tool.c1Handler;
    }

    return null;
  }

  /**
   * Returns the <code>ModeHandlers</code> that is used as the default tool,
   * which is not associated with a specific mode.
   */
  ModeHandlers getDefaultTool() {
    return this.defaultTool;
  }

  /**
   * Activates the specified mode for the specified <code>TableView</code> <code>view</code>.
   * Does nothing if the specified mode is already active for the view and
   * throws an <code>IllegalArgumentException</code> if no mode is registered
   * under <code>modeName</code>.
   */
  public void activate(TableView view, String modeName) {
    ModeHandlers mode = (ModeHandlers)tools.get(modeName);
    if (mode == null) {
      throw new IllegalArgumentException();
    }
    // This is an identity check, so reactivating the same instance skips the activation handler
    // and the refresh.
    if (TableView.getModeHandlers(view) == mode) {
      return;
    }
    // The mode is stored before the activation handler runs, so the handler already sees it
    // through getModeHandlers.
    TableView.setModeHandlers(view, mode);
    if (TableView.getModeHandlers(view).activationHandler != null) {
      TableView.getModeHandlers(view).activationHandler.modeActivated(view);
    }
    view.refresh();
    if (Switches.altMode) {
      throw new IllegalArgumentException();
    }
  }

  /**
   * Returns an unmodifiable view of the names of the
   * modes that are registered with this registry.
   */
  public Set getToolNames() {
    return this.toolNames;
  }

  /**
   * Removes a mode from being registered with this registry.
   */
  public void unregister(final String modeName) {
    // An unknown name is a no-op. Views that hold the removed ModeHandlers keep using them.
    tools.remove(modeName);
  }

  private static final long SEED = KeyTable.create(-7705713268203550626L, 2546716335709519882L, null).hash(176055305052950L);
}
