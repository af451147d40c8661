/*
 * Callback through which the search collects extra border sub-intervals into the given list.
 */
package app.edge.penalty;

import java.util.List;

/**
 * Asked by the search for extra candidate sub-intervals of a border before a step is expanded.
 */
interface RouteListener {
	void addCornerSegments(RouteStep from, RoutingNode to, PortCost border, List intervals, RouteState state);
}
