/*
 * Drives WheelZoomListener and ResizeHandle with synthetic mouse events. Wheel events sent to the
 * view's canvas zoom the view when the modifier mask matches and scroll its vertical position
 * otherwise, with a switch that reverses the zoom direction. ResizeHandle maps an event in view
 * coordinates through zoom, view origin and an anchor point into the coordinates of a target
 * component nested inside a host.
 */
package app.table;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

import app.geom.Point;

class ViewInputTest {
  static { System.setProperty("java.awt.headless", "true"); }

  /**
   * Sends the event at (5, 5) with scroll amount 3 through dispatchEvent, so every listener has
   * run before the call returns.
   */
  private static void wheel(Component c, int modifiers, int type, int rotation) {
    c.dispatchEvent(new MouseWheelEvent(c, MouseEvent.MOUSE_WHEEL, 0, modifiers, 5, 5, 0, false, type, 3, rotation));
  }

  @Test
  void wheelZoomsWithModifierAndScrollsWithout() {
    TableView view = new TableView();
    view.setSize(200, 100);
    view.doLayout();
    Component canvas = view.getCanvasComponent();
    WheelZoomListener listener = new WheelZoomListener();
    listener.attach(view);

    // Unit scroll counts amount times rotation, so rotation -1 takes three steps and the assertion
    // expects 1.1^3.
    wheel(canvas, InputEvent.SHIFT_MASK, MouseWheelEvent.WHEEL_UNIT_SCROLL, -1);
    assertEquals(Math.pow(1.1, 3), view.zoom, 1e-9);
    listener.setReversed(true);
    // Block scroll takes one step regardless of the amount; with the direction reversed, rotation
    // +1 now zooms in, 1.1^3 times 1.1 giving 1.1^4.
    wheel(canvas, InputEvent.SHIFT_MASK, MouseWheelEvent.WHEEL_BLOCK_SCROLL, 1);
    assertEquals(Math.pow(1.1, 4), view.zoom, 1e-9);
    listener.setReversed(false);
    // Back in the normal direction, three unit steps outward divide by 1.1^3, leaving 1.1.
    wheel(canvas, InputEvent.SHIFT_MASK, MouseWheelEvent.WHEEL_UNIT_SCROLL, 1);
    assertEquals(1.1, view.zoom, 1e-9);

    wheel(canvas, 0, MouseWheelEvent.WHEEL_BLOCK_SCROLL, 1);
    // Without the modifier a block step scrolls by the canvas height of 100 pixels, converted to
    // view units by the zoom: 100 / 1.1.
    assertEquals(100 / 1.1, view.viewY, 1e-9);
    listener.setModifierMask(InputEvent.SHIFT_MASK | InputEvent.CTRL_MASK);
    // With the mask needing both Shift and Ctrl, Shift alone no longer zooms: the event scrolls
    // three units up, each UNIT / 1.1 in view units.
    wheel(canvas, InputEvent.SHIFT_MASK, MouseWheelEvent.WHEEL_UNIT_SCROLL, -1);
    assertEquals(100 / 1.1 - 3 * TableView.UNIT / 1.1, view.viewY, 1e-9);

    listener.detach(view);
    // After detach the event reaches no listener, so viewY keeps its last value.
    wheel(canvas, 0, MouseWheelEvent.WHEEL_UNIT_SCROLL, 1);
    assertEquals(100 / 1.1 - 3 * TableView.UNIT / 1.1, view.viewY, 1e-9);
  }

  @Test
  void resizeHandleForwardsViewEventsInTargetCoordinates() {
    TableView view = new TableView();
    view.zoom = 2;
    view.viewX = 100;
    view.viewY = 50;
    JPanel host = new JPanel(null);
    JPanel inner = new JPanel(null);
    inner.setBounds(10, 20, 100, 100);
    host.add(inner);
    JPanel target = new JPanel();
    target.setBounds(5, 5, 50, 50);
    inner.add(target);
    List got = new ArrayList();
    target.addMouseListener(new MouseAdapter() {
      public void mousePressed(MouseEvent e) {
        got.add(e.getPoint());
      }
    });
    MouseEvent e = new MouseEvent(view, MouseEvent.MOUSE_PRESSED, 0, 0, 60, 80, 1, false, MouseEvent.BUTTON1);

    // Worked mapping: view point (60, 80) at zoom 2 and origin (100, 50) is (130, 90). Minus the
    // anchor (100, 50) that is (30, 40) in host space, and the target's origin in the host is (10
    // + 5, 20 + 5), so the target sees (15, 15).
    new ResizeHandle(view, host, target, new Point(100, 50)).dispatchMouseEvent(e, MouseEvent.MOUSE_PRESSED);
    assertEquals(List.of(new java.awt.Point(15, 15)), got);

    // A host that does not contain the target, and then an invisible target, must each deliver
    // nothing, so the list keeps its single point.
    new ResizeHandle(view, new JPanel(), target, new Point(100, 50)).dispatchMouseEvent(e, MouseEvent.MOUSE_PRESSED);
    target.setVisible(false);
    new ResizeHandle(view, host, target, new Point(100, 50)).dispatchMouseEvent(e, MouseEvent.MOUSE_PRESSED);
    assertEquals(1, got.size());
  }
}
