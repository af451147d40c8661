/*
 * Listens to wheel events on a `TableView`'s canvas and turns each one into a signed amount passed
 * to `handleWheel`. Each call also passes whether the event is block scrolling, whether every
 * modifier bit in the mask is held, whether zoom direction is not reversed, and whether the amount
 * is negative. Events with other scroll types, a zero amount or no resolvable view are ignored.
 */
package app.table;

import java.awt.event.InputEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

/**
 * Forwards wheel events from a TableView's canvas component to TableView.handleWheel.
 */
public class WheelZoomListener
implements MouseWheelListener {

  /**
   * By default, Shift alone counts as the zoom modifier.
   */
  private int modifierMask = InputEvent.SHIFT_MASK;

  private boolean reversed = false;

  public void attach(TableView view) {
    view.getCanvasComponent().addMouseWheelListener(this);
  }

  public void detach(TableView view) {
    view.getCanvasComponent().removeMouseWheelListener(this);
  }

  public void mouseWheelMoved(MouseWheelEvent e) {
    int amount = getScrollAmount(e);
    if (amount != 0) {
      TableView view = getTarget(e);
      if (view != null) {
        // A negative amount means the wheel turned away from the user, e.g. `getUnitsToScroll` of
        // -3 gives up true.
        boolean up = amount < 0;
        boolean modifierHeld = this.hasModifiers(e);
        boolean zoomIn = !this.isReversed();
        switch (e.getScrollType()) {
          case MouseWheelEvent.WHEEL_UNIT_SCROLL:
            // Unit scrolls pass false as the block flag; block scrolls reach the later call with
            // true.
            view.handleWheel(amount, false, modifierHeld, zoomIn, up);
            if (!Switches.altMode) {
              return;
            }
            break;
          case MouseWheelEvent.WHEEL_BLOCK_SCROLL:
            break;
          default:
            return;
        }
        view.handleWheel(amount, true, modifierHeld, zoomIn, up);
      }
    }
  }

  public boolean isReversed() {
    return this.reversed;
  }

  public void setReversed(boolean flag) {
    this.reversed = flag;
  }

  public int getModifierMask() {
    return this.modifierMask;
  }

  /**
   * Sets the modifier-mask for zooming in/out.
   */
  public void setModifierMask(int modifierMask) {
    this.modifierMask = modifierMask;
  }

  protected boolean hasModifiers(MouseWheelEvent e) {
    int mask = this.getModifierMask();
    // Every bit of the mask must be held, e.g. mask Shift|Ctrl with only Shift held gives false; a
    // mask of 0 always matches.
    return (e.getModifiers() & mask) == mask;
  }

  private static int getScrollAmount(MouseWheelEvent e) {
    switch (e.getScrollType()) {
      case MouseWheelEvent.WHEEL_UNIT_SCROLL:
        // Unit scrolls use the rotation scaled by the platform scroll amount, while block scrolls
        // use the raw rotation count.
        return e.getUnitsToScroll();
      case MouseWheelEvent.WHEEL_BLOCK_SCROLL:
        return e.getWheelRotation();
      default:
        return 0;
    }
  }

  /**
   * Returns the <code>TableView</code> that is the target of e.
   */
  private static TableView getTarget(MouseWheelEvent e) {
    return TableView.forSource(e.getSource());
  }
}
