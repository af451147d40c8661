/*
 * Callback interface that receives a center point and a bounds rectangle.
 */
package app.table;

import java.awt.geom.Rectangle2D;
import app.geom.Point;

public interface BoundsListener {
	
	void onBoundsChanged(Point center, Rectangle2D bounds);
}
