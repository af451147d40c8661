/*
 * Turns mouse events into events for a target component placed relative to a host component. The
 * view position is converted to world coordinates, made relative to an origin, then shifted by
 * each component offset up to the host before being redispatched.
 */
package app.table;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import app.geom.Point;

final class ResizeHandle extends InputHandler {

	private final Point origin;
	private final JComponent host;
	private final TableView context;
	
	ResizeHandle(TableView context, JComponent host, JComponent target, Point origin) {
		super(context, target);
		this.context = context;
		this.host = host;
		this.origin = origin;
	}
	
	/**
	 * For example origin (10, 20) and world point (110, 70) give (100, 50); a component at (30, 5)
	 * inside a parent at (20, 10) under the host yields (50, 35). The casts truncate toward zero.
	 */
	public void dispatchMouseEvent(MouseEvent e, int type) {
		int mx = (int)(context.toWorldX(e.getX()) - origin.x());
		int my = (int)(context.toWorldY(e.getY()) - origin.y());

		Component component = getComponent();

		// Hidden targets get no events at all.
		if (!component.isVisible()) {
			return;
		}

		// walk up the parent chain to the host, translating the
		// coordinates on the way
		
		while (component != host && component != null) {
			mx -= component.getX();
			my -= component.getY();
			
			component = component.getParent();
		}
		
		// If the host is not an ancestor the walk ends at null and the event is dropped.
		if (component != null) {
			super.redispatchMouseEvent(
				getComponent(), e, mx, my, type);
		}
	}
	
	/**
	 * The cursor shown is whatever the target component currently has.
	 */
	public Cursor currentCursor() {
		return getComponent().getCursor();
	}
}
