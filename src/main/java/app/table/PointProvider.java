package app.table;

import app.geom.EdgePoint;

/**
 * Stored per configuration by the registry; null when the snapshot has no entry.
 */
public interface PointProvider {
	
	EdgePoint getSourcePoint(Point2Coord boundaryPoint);
	
	EdgePoint getTargetPoint(Point2Coord boundaryPoint);
}
