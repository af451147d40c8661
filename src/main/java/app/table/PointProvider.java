package app.table;

import app.geom.Point;

/**
 * Stored per configuration by the registry; null when the snapshot has no entry.
 */
public interface PointProvider {
	
	Point getSourcePoint(Point boundaryPoint);
	
	Point getTargetPoint(Point boundaryPoint);
}
