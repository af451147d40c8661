/*
 * A panel whose center is a canvas. It owns a ToolRegistry and the mode currently active on the
 * view. Zoom and the origin (viewX, viewY) map canvas pixels to world coordinates. Wheel input
 * changes zoom or origin and then repaints the canvas.
 */
package app.table;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * The editor's view: a canvas that shows world coordinates scaled by a zoom factor and scrolled
 * so that the world point (viewX, viewY) lies at its top left corner, plus the editing mode that
 * ToolRegistry activated on it.
 */
public class TableView extends JPanel {

  /**
   * Zoom factor of one wheel unit.
   */
  static final double ZOOM_STEP = 1.1d;

  /**
   * View pixels scrolled by one wheel unit.
   */
  static final int UNIT = 16;

  /**
   * All painting requests go to this canvas, not to the panel.
   */
  private final JComponent canvas = new JPanel();

  /**
   * Declared before mode because field initializers run in textual order; mode's initializer asks
   * this registry for its default tool, so the registry must exist first.
   */
  private final ToolRegistry toolRegistry = new ToolRegistry();

  /**
   * Until a mode is activated, the view uses the default tool of its registry.
   */
  private ModeHandlers mode = toolRegistry.getDefaultTool();

  /**
   * Starts at 1. It is only ever multiplied by a power of ZOOM_STEP, so it stays positive; no
   * lower or upper bound is applied.
   */
  double zoom = 1d;

  /**
   * World x at the canvas's left edge; viewY plays the same role for the top edge.
   */
  double viewX;

  double viewY;

  public TableView() {
    super(new BorderLayout());
    add(canvas, BorderLayout.CENTER);
  }

  /**
   * Returns the registry of the modes that can be activated on this view.
   */
  public ToolRegistry getToolRegistry() {
    return toolRegistry;
  }

  /**
   * Returns the component that shows the graph and receives the mouse events.
   */
  public Component getCanvasComponent() {
    return canvas;
  }

  /**
   * Repaints the canvas, for example after a mode change.
   */
  public void refresh() {
    canvas.repaint();
  }

  public double toWorldX(int x) {
    // Pixels shrink by the zoom: with viewX 100 and zoom 2, pixel 50 maps to world x 125.
    return viewX + x / zoom;
  }

  public double toWorldY(int y) {
    return viewY + y / zoom;
  }

  /**
   * With the modifier held, zooms by ZOOM_STEP per unit of amount: in when the wheel turns up
   * and zoomIn is set (or down and it is not), else out. Otherwise scrolls vertically by amount
   * units, or by amount canvas heights for a block scroll.
   */
  public void handleWheel(int amount, boolean blockScroll, boolean modifierHeld, boolean zoomIn, boolean up) {
    if (modifierHeld) {
      // Each wheel unit is one step, whatever the sign; the direction flags decide between zooming
      // in and out.
      int steps = Math.abs(amount);
      // With amount 3, up set and zoomIn set, zoom is multiplied by 1.1^3, about 1.331; with up
      // cleared it is divided by the same factor.
      zoom *= Math.pow(ZOOM_STEP, up == zoomIn ? steps : -steps);
    } else {
      // The shift is in pixels divided by zoom, so the world moves less when zoomed in: amount 2
      // at unit scroll and zoom 2 adds 2 * 16 / 2 = 16. A positive amount moves the view down.
      viewY += amount * (blockScroll ? canvas.getHeight() : UNIT) / zoom;
    }
    refresh();
  }

  /**
   * Returns the view that src (the view or a component inside it) belongs to, or null.
   */
  public static TableView forSource(Object src) {
    // Checked first because getAncestorOfClass looks only at parents and would miss the view
    // itself.
    if (src instanceof TableView) {
      return (TableView) src;
    }
    if (src instanceof Component) {
      // The nearest enclosing TableView, or null if src is not inside one.
      return (TableView) SwingUtilities.getAncestorOfClass(TableView.class, (Component) src);
    }
    return null;
  }

  static ModeHandlers getModeHandlers(TableView view) {
    return view.mode;
  }

  static void setModeHandlers(TableView view, ModeHandlers mode) {
    // Changes the mode without repainting; call refresh to show it.
    view.mode = mode;
  }
}
