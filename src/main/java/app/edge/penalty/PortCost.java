/*
 * Describes one of two things, chosen by the constructor: a border interval that a route passes
 * (min, max, offset, orientation), or a cost entry (weight, cost, side kind). The fields of the
 * other kind stay zero. For a cost entry the orientation is derived from the kind. matches
 * compares intervals within EPSILON. getRange and getAnchor wrap the interval for other code.
 */
package app.edge.penalty;

import app.layout.PortPosition;

/**
 * A border interval that a route passes, or a cost entry of a route step. An interval spans
 * min..max at offset; a horizontal one lies on a vertical border and is passed in x direction.
 * A cost entry holds a weight, a cost and the side kind.
 */
public class PortCost {
   private static final double EPSILON = 1E-6;
   private final double min;
   private final double max;
   private final double offset;
   private final boolean horizontal;
   private final double weight;
   private final double cost;
   private final byte kind;

   public PortCost(double min, double max, double offset, boolean horizontal) {
      this(min, max, offset, horizontal, null);
   }

   PortCost(double min, double max, double offset, boolean horizontal, PortPosition side) {
      this.min = min;
      this.max = max;
      this.offset = offset;
      this.horizontal = horizontal;
      this.weight = 0;
      this.cost = 0;
      // Without a side the kind is 0.
      this.kind = side != null ? side.getKind() : 0;
   }

   public PortCost(double weight, double cost, byte kind) {
      this.min = 0;
      this.max = 0;
      this.offset = 0;
      // A cost entry counts as horizontal when its kind equals that of LEFT or RIGHT, the sides
      // that are passed in x direction.
      this.horizontal = kind == PortPosition.LEFT.getKind() || kind == PortPosition.RIGHT.getKind();
      this.weight = weight;
      this.cost = cost;
      this.kind = kind;
   }

   public double getMin() {
      return min;
   }

   public double getMax() {
      return max;
   }

   public double getOffset() {
      return offset;
   }

   public double getCoordinate() {
      return offset;
   }

   public boolean isHorizontal() {
      return horizontal;
   }

   /**
    * A border passed horizontally is a vertical one, like the left border of a cell.
    */
   public boolean isFixed() {
      return horizontal;
   }

   Interval getRange() {
      return new Interval(min, max);
   }

   public double getLength() {
      // Width of the interval; 0 for a cost entry.
      return max - min;
   }

   /**
    * The width of the passage.
    */
   public double getDistance() {
      return getLength();
   }

   Anchor getAnchor() {
      return new Anchor(this);
   }

   /**
    * Same orientation, offset and range.
    */
   public boolean matches(PortCost other) {
      // Equality within a tolerance. Example: offsets 10 and 10.0000005 match. Weight, cost and
      // kind are not compared.
      return other != null && horizontal == other.horizontal && Math.abs(offset - other.offset) < EPSILON
            && Math.abs(min - other.min) < EPSILON && Math.abs(max - other.max) < EPSILON;
   }

   public double getWeight() {
      return weight;
   }

   public double getCost() {
      return cost;
   }

   public byte getKind() {
      return kind;
   }
}
