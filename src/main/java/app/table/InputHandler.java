/*
 * Forwards mouse input between Swing components for a view. Subclasses decide where each event
 * goes and call redispatchMouseEvent with coordinates already converted into the receiver's space.
 */
package app.table;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

/**
 * Handles the mouse input of a view on behalf of a Swing component embedded in it.
 */
abstract class InputHandler {

	private final TableView view;
	private final JComponent target;

	InputHandler(TableView view, JComponent target) {
		this.view = view;
		this.target = target;
	}

	/**
	 * Returns the component this handler works for.
	 */
	Component getComponent() {
		return target;
	}

	/**
	 * Sends a copy of e to c as an event of type id at (x, y) in c's coordinates.
	 */
	protected void redispatchMouseEvent(Component c, MouseEvent e, int x, int y, int id) {
		// The copy keeps the time, modifiers, click count, popup flag and button of e, so the
		// receiver sees the same gesture; only the source, type and position change.
		c.dispatchEvent(new MouseEvent(c, id, e.getWhen(), e.getModifiers(), x, y,
			e.getClickCount(), e.isPopupTrigger(), e.getButton()));
	}
}
