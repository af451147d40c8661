package app.table;

import java.awt.geom.Rectangle2D;

/**
 * Stored per configuration by the registry; a configuration may have none, leaving it null.
 */
public interface BoundsListener {
	
	void onBoundsChanged(Point2Coord center, Rectangle2D bounds);
}
