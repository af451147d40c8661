/*
 * Holds the distances, weights, routing mode and penalty object for routing an edge, each starting
 * at a default. Setters replace negative numbers with the default, and setMode accepts only the
 * four flag values. copy reads through the getters, so a subclass that overrides them decides what
 * the copy holds.
 */
package app.edge.penalty;

/**
 * Holds the distances, weights, mode and penalties used when routing an edge.
 */
public class PenaltySettings {

	/**
	 * The mode values are bit flags: LEFT is 1, RIGHT is 2, and BOTH ORs them to 3.
	 */
	public static final byte NONE = 0;
	public static final byte LEFT = 1;
	public static final byte RIGHT = 1 << 1;
	public static final byte BOTH = LEFT | RIGHT;

	/**
	 * Guard flag; it is false.
	 */
	static final boolean BREAK_EARLY = false;

	private static final double DEFAULT_CORNER_DISTANCE = 5;
	private static final double DEFAULT_MAX_DISTANCE = 10;
	private static final int DEFAULT_SIDE_WEIGHT = 3;
	private static final int DEFAULT_END_WEIGHT = 3;

	private double cornerDistance = DEFAULT_CORNER_DISTANCE;
	private double maxDistance = DEFAULT_MAX_DISTANCE;
	private double sideWeight = DEFAULT_SIDE_WEIGHT;
	private double endWeight = DEFAULT_END_WEIGHT;
	private byte mode = NONE;
	private Penalties penalties = new Penalties();

	public void setCornerDistance(double distance) {
		// A negative distance falls back to the default, so -1 gives 5, while 0 is kept as given.
		this.cornerDistance = distance < 0 ? DEFAULT_CORNER_DISTANCE : distance;
	}

	public double getCornerDistance() {
		return cornerDistance;
	}

	public void setMaxDistance(double distance) {
		this.maxDistance = distance < 0 ? DEFAULT_MAX_DISTANCE : distance;
	}

	public double getMaxDistance() {
		return maxDistance;
	}

	public double getSideWeight() {
		return sideWeight;
	}

	public void setSideWeight(double sideWeight) {
		this.sideWeight = sideWeight < 0 ? DEFAULT_SIDE_WEIGHT : sideWeight;
	}

	public double getEndWeight() {
		return endWeight;
	}

	public void setEndWeight(double endWeight) {
		this.endWeight = endWeight < 0 ? DEFAULT_END_WEIGHT : endWeight;
	}

	public byte getMode() {
		return mode;
	}

	public void setMode(byte mode) {
		// Any byte other than 0 to 3, such as 4, skips the return below and resets the mode to
		// NONE.
		switch (mode) {
			case NONE:
			case LEFT:
			case RIGHT:
			case BOTH:
				this.mode = mode;
				return;
		}

		// normalize the mode value
		this.mode = NONE;
	}

	public Penalties getPenalties() {
		return penalties;
	}

	public Penalties getSettings() {
		return getPenalties();
	}

	public Penalties getCrossingSettings() {
		return getPenalties();
	}

	/**
	 * Reads the field directly rather than through getCornerDistance, so an overriding getter is
	 * bypassed.
	 */
	static double cornerDistanceOf(PenaltySettings settings) {
		return settings.cornerDistance;
	}

	public void setPenalties(Penalties penaltySettings) {
		// Rejecting null means getPenalties never returns null for this class.
		if (penaltySettings == null) {
			throw new IllegalArgumentException("penaltySettings must not be null");
		}
		penalties = penaltySettings;
	}

	/**
	 * The penalty object is replaced by the result of its own copy method rather than being shared
	 * with the source.
	 */
	public PenaltySettings copy() {
		// copy all values
		PenaltySettings s = new PenaltySettings();
		s.setCornerDistance(getCornerDistance());
		s.setMaxDistance(getMaxDistance());
		s.setSideWeight(getSideWeight());
		s.setEndWeight(getEndWeight());
		s.setMode(getMode());
		s.setPenalties(getPenalties().copy());
		return s;
	}
}
