/*
 * Wraps one route's steps in a StepList so that getRecord answers only for steps belonging to this
 * route.
 */
package app.edge.penalty;

/**
 * The steps of one route that other routes of a bundle may share.
 */
class CandidateSet {

	final StepList routes;

	CandidateSet(PathRoute route) {
		routes = new StepList(route.getSteps());
	}

	/**
	 * The transition record of a step of this route, or null for a step not in it.
	 */
	CrossingRecord getRecord(RouteStep step) {
		return routes.contains(step) ? step.getCrossing() : null;
	}
}
