package app.table;

import java.awt.Graphics2D;
import app.geom.Point;

/**
 * Renderer whose paint draws nothing, leaving the graphics context untouched.
 */
final class NoOpRenderer extends Renderer {
	NoOpRenderer(Renderer renderer) {
		super(renderer);
	}
	
	public void paint(Graphics2D g, Point center) {
		// do nothing
	}
}
