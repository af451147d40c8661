/*
 * Converts a route, a sequence of cell steps, into an edge's orthogonal geometry. runsOf groups
 * steps that cross borders through the same port with overlapping ranges into runs. place picks
 * one coordinate per run and writes the source point, bends and target point. coordinateOf keeps
 * state across edges: the lines placed so far and the coordinate chosen for each step. Placing
 * edges one after another on one instance therefore keeps parallel lines the given distance apart,
 * and lets routes through the same step share a line.
 */
package app.edge.penalty;

import app.geom.Point;
import app.geom.Rectangle;
import app.layout.EdgeRouteInfo;
import app.layout.LayoutGraph;
import app.lookup.Edge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Turns routes into orthogonal edge paths: one line per run of straight steps, placed inside the
 * run's common border range and apart from the lines placed before by the edge's side weight; the
 * bends are where consecutive lines meet, the ports where the first and last line meet the nodes.
 */
class RoutePlacer {

	private static final double EPSILON = 1E-6;

	private final LayoutGraph graph;
	/**
	 * Placed lines, each {horizontal 1 or 0, coordinate, extent from, extent to}.
	 */
	private final ArrayList lines = new ArrayList();
	/**
	 * Step to coordinate, so routes that share steps share their lines.
	 */
	private final HashMap placed = new HashMap();

	RoutePlacer(LayoutGraph graph) {
		this.graph = graph;
	}

	/**
	 * The runs of steps 1..n of a route; a change of direction or an empty common range starts a
	 * new run.
	 */
	static List runsOf(PathRoute path) {
		ArrayList runs = new ArrayList();
		RouteRun run = null;
		// Step 0 is skipped; it only names the cell where the route starts.
		for (int i = 1; i < path.stepCount(); i++) {
			RouteStep step = path.getStep(i);
			PortCost border = step.getSegment();
			// A step joins the current run when it enters through the same port as the run's last
			// step and its range overlaps the run's range within EPSILON. The run's range then
			// shrinks to the intersection. Example: a run [0,10] and a border [4,12] give [4,10],
			// while a border [11,12] starts a new run.
			if (run != null && step.getPort() == path.getStep(run.last).getPort()
					&& border.getMin() <= run.max + EPSILON && border.getMax() >= run.min - EPSILON) {
				run.last = i;
				run.min = Math.max(run.min, border.getMin());
				run.max = Math.min(run.max, border.getMax());
			} else {
				// max is raised to min for a reversed border, so a new run never has max below
				// min.
				runs.add(run = new RouteRun(i, border.isHorizontal(), border.getMin(), Math.max(border.getMin(), border.getMax())));
			}
		}
		return runs;
	}

	void place(Edge edge, PathRoute path, double distance) {
		List runs = runsOf(path);
		Rectangle s = graph.getNodeBounds(edge.getSource());
		Rectangle t = graph.getNodeBounds(edge.getTarget());
		double sx = s.getX() + s.getWidth() / 2, sy = s.getY() + s.getHeight() / 2;
		double tx = t.getX() + t.getWidth() / 2, ty = t.getY() + t.getHeight() / 2;
		double[] at = new double[runs.size()];
		for (int r = 0; r < runs.size(); r++) {
			RouteRun run = (RouteRun) runs.get(r);
			// Inner runs aim for the middle of their range. The first and last runs aim for the
			// centre of the source or target node, so the end lines meet the nodes head on where
			// the range allows. With a single run, r == 0 is tested first and the source centre
			// wins.
			double wanted = (run.min + run.max) / 2;
			if (r == 0) {
				wanted = run.horizontal ? sy : sx;
			} else if (r == runs.size() - 1) {
				wanted = run.horizontal ? ty : tx;
			}
			// The wanted value is clamped into the run's range first. Example: range [0,10] with a
			// source centre at 30 gives 10.
			at[r] = coordinateOf(path, run, Math.max(run.min, Math.min(run.max, wanted)), distance);
		}
		EdgeRouteInfo info = graph.getEdgeRouteInfo(edge);
		// Old bends are dropped before the new ones are added.
		info.clearPoints();
		if (runs.isEmpty()) {
			// source and target share the cell: one vertical line through its middle
			RoutingNode cell = path.getStep(0).getNode();
			double x = (cell.getMinX() + cell.getMaxX()) / 2;
			// Points are written as offsets from each node's centre, so x - sx places the source
			// port on the middle line.
			graph.setSourcePoint(edge, new Point(x - sx, 0));
			graph.setTargetPoint(edge, new Point(x - tx, 0));
			return;
		}
		RouteRun first = (RouteRun) runs.get(0);
		RouteRun last = (RouteRun) runs.get(runs.size() - 1);
		// A horizontal first line sets the port's y offset from the source centre. A vertical one
		// sets its x offset.
		graph.setSourcePoint(edge, first.horizontal ? new Point(0, at[0] - sy) : new Point(at[0] - sx, 0));
		graph.setTargetPoint(edge, last.horizontal ? new Point(0, at[runs.size() - 1] - ty) : new Point(at[runs.size() - 1] - tx, 0));
		for (int r = 0; r + 1 < runs.size(); r++) {
			RouteRun run = (RouteRun) runs.get(r);
			RouteRun next = (RouteRun) runs.get(r + 1);
			if (run.horizontal != next.horizontal) {
				// Perpendicular runs meet in a single bend, at x of the vertical line and y of the
				// horizontal one. Example: a horizontal line at y 40 followed by a vertical line
				// at x 70 gives the bend (70, 40).
				info.addPoint(run.horizontal ? at[r + 1] : at[r], run.horizontal ? at[r] : at[r + 1]);
			} else {
				// parallel lines: a connector across the cell where the first line ends
				RoutingNode cell = path.getStep(run.last).getNode();
				double middle = run.horizontal ? (cell.getMinX() + cell.getMaxX()) / 2 : (cell.getMinY() + cell.getMaxY()) / 2;
				// Two bends, one on each line, at the middle of that cell along the run's axis.
				info.addPoint(run.horizontal ? middle : at[r], run.horizontal ? at[r] : middle);
				info.addPoint(run.horizontal ? middle : at[r + 1], run.horizontal ? at[r + 1] : middle);
			}
		}
	}

	/**
	 * The coordinate of a run: that of a step placed before (shared with another route), else the
	 * wanted one or the nearest one to it, in steps of the distance, that keeps the distance to
	 * the overlapping lines placed before.
	 */
	private double coordinateOf(PathRoute path, RouteRun run, double wanted, double distance) {
		double from = Double.MAX_VALUE, to = -Double.MAX_VALUE;
		// The extent covers the cells from the step before the run through its last step, so the
		// line also spans the cell it starts in.
		for (int i = run.first - 1; i <= run.last; i++) {
			RoutingNode cell = path.getStep(i).getNode();
			from = Math.min(from, run.horizontal ? cell.getMinX() : cell.getMinY());
			to = Math.max(to, run.horizontal ? cell.getMaxX() : cell.getMaxY());
		}
		Double shared = null;
		// The first step of the run that an earlier route already placed decides the coordinate
		// for the whole run.
		for (int i = run.first; i <= run.last && shared == null; i++) {
			shared = (Double) placed.get(path.getStep(i));
		}
		// If no free coordinate fits, the wanted one is kept. With a distance of 0 no search is
		// made at all.
		double result = wanted;
		if (shared != null) {
			result = shared.doubleValue();
		} else if (distance > 0) {
			// k grows while wanted plus or minus k times distance is still inside the range. Each
			// round tries above before below and takes the first free coordinate inside the range.
			// Example: wanted 50, distance 10, range [30,70], lines at 50 and 60. Here 50 and 60
			// are blocked and 40 is taken.
			for (int k = 0; (k == 0 || wanted - k * distance >= run.min - EPSILON || wanted + k * distance <= run.max + EPSILON); k++) {
				if (isFree(run.horizontal, wanted + k * distance, from, to, distance) && wanted + k * distance <= run.max + EPSILON) {
					result = wanted + k * distance;
					break;
				}
				if (isFree(run.horizontal, wanted - k * distance, from, to, distance) && wanted - k * distance >= run.min - EPSILON) {
					result = wanted - k * distance;
					break;
				}
			}
		}
		// Every step of the run records the coordinate, including one taken from a shared step.
		for (int i = run.first; i <= run.last; i++) {
			placed.put(path.getStep(i), Double.valueOf(result));
		}
		// Recorded as {1 or 0, coordinate, from, to} for the spacing test of later runs.
		lines.add(new double[]{run.horizontal ? 1 : 0, result, from, to});
		return result;
	}

	private boolean isFree(boolean horizontal, double coordinate, double from, double to, double distance) {
		for (int i = 0; i < lines.size(); i++) {
			double[] line = (double[]) lines.get(i);
			// A line blocks only when it has the same orientation, an extent that overlaps by more
			// than EPSILON, and a coordinate closer than the distance. Lines exactly the distance
			// apart, or meeting only end to end, are allowed.
			if ((line[0] == 1) == horizontal && line[2] < to - EPSILON && from < line[3] - EPSILON
					&& Math.abs(line[1] - coordinate) < distance - EPSILON) {
				return false;
			}
		}
		return true;
	}
}
