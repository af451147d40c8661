/*
 * Presents one edge's view of parent settings. The corner distance comes from the PenaltySettings
 * stored in the graph's edge map under RouteProblem.EDGE_DATA_KEY. The max distance is either the
 * parent's corner distance or its max distance. Weights, mode and penalties are read from the
 * parent and written to it.
 */
package app.edge.penalty;

import app.layout.LayoutGraph;
import app.lookup.Edge;

/**
 * Penalty settings that delegate to parent settings, except for the corner distance,
 * which is taken from the settings stored for the edge.
 */
class PenaltySettingsView extends PenaltySettings {

	private final PenaltySettings settings;
	private final boolean useCorner;
	private final PenaltySettings edgeSettings;
	private final BundledEdgeRouter router;

	PenaltySettingsView(BundledEdgeRouter router, PenaltySettings parent, Edge edge, boolean splitByCorner) {
		this.router = router;
		this.settings = parent;
		useCorner = splitByCorner;

		LayoutGraph graph = router.getContext().getGraph();
		// The stored value is cast to PenaltySettings, so any other type in the map throws
		// ClassCastException here.
		edgeSettings = (PenaltySettings) graph.getEdgeMap(RouteProblem.EDGE_DATA_KEY).
			get(edge);
	}

	public double getCornerDistance() {
		// Goes through cornerDistanceOf to read the stored field itself, not an overriding getter.
		return PenaltySettings.cornerDistanceOf(edgeSettings);
	}

	public double getMaxDistance() {
		// With splitByCorner true, the parent's corner distance (5 by default) is returned in
		// place of its max distance (10 by default).
		return useCorner ? settings.getCornerDistance() : settings.getMaxDistance();
	}

	public double getSideWeight() {
		return settings.getSideWeight();
	}

	public double getEndWeight() {
		return settings.getEndWeight();
	}

	public byte getMode() {
		return settings.getMode();
	}

	public Penalties getPenalties() {
		return settings.getPenalties();
	}

	/**
	 * Setters forward to the parent, so they change settings shared with everything else that uses
	 * that parent.
	 */
	public void setSideWeight(double sideWeight) {
		settings.setSideWeight(sideWeight);
	}

	public void setEndWeight(double endWeight) {
		settings.setEndWeight(endWeight);
	}

	public void setMode(byte mode) {
		settings.setMode(mode);
	}

	public void setPenalties(Penalties penaltySettings) {
		settings.setPenalties(penaltySettings);
	}
}
