/*
 * Draws a node as a filled rectangle of its width and height, centered on a point. Its size and
 * color can be copied from another renderer.
 */
package app.table;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

import app.geom.Point;

/**
 * Paints a node as a filled box of its size around its center.
 */
class Renderer {

	/**
	 * Default size of 30 by 30, kept when the constructor gets null.
	 */
	double width = 30;
	double height = 30;
	Color color = Color.BLACK;

	/**
	 * Copies size and color of renderer, or keeps the defaults when it is null.
	 */
	Renderer(Renderer renderer) {
		if (renderer != null) {
			width = renderer.width;
			height = renderer.height;
			color = renderer.color;
		}
	}

	public void paint(Graphics2D g, Point center) {
		g.setColor(color);
		// The rectangle starts half a size left and up of the center: center (100, 50) with size
		// 30 by 30 fills (85, 35, 30, 30).
		g.fill(new Rectangle2D.Double(center.x - width / 2, center.y - height / 2, width, height));
	}
}
