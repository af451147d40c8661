/*
 * Describes how an edge passes through one cell: its entry and exit intervals, its entry and exit
 * directions, and its offset along the route. The constructor classifies the passage into a bend
 * kind once, and getSize turns that kind into a segment count. getRule and getRouteEdge wrap this
 * record for the crossing tests, and the public effects list carries crossing results.
 */
package app.edge.penalty;

import app.layout.PortPosition;
import app.lookup.Edge;

import java.util.ArrayList;

/**
 * The passage of an edge through a cell: entered through one border interval in one direction,
 * left through another. Its kind tells how many bends the passage needs.
 */
public class CrossingRecord {
   private final Edge edge;
   private final RoutingNode cell;
   private final PortCost entry;
   private final PortCost exit;
   private final PortPosition entryDirection;
   private final PortPosition exitDirection;
   private final int offset;
   private final byte kind;
   /** The crossing effects of this passage, moved to the step by the crossing term. */
   public ArrayList effects;

   public CrossingRecord(Edge edge, RoutingNode cell, PortCost entry, PortCost exit, PortPosition entryDirection,
         PortPosition exitDirection, int offset) {
      this.edge = edge;
      this.cell = cell;
      this.entry = entry;
      this.exit = exit;
      this.entryDirection = entryDirection;
      this.exitDirection = exitDirection;
      this.offset = offset;
      // kind is computed once from final fields, so it always matches them.
      this.kind = kindOf(entry, exit, entryDirection, exitDirection);
   }

   /**
    * 0 straight through, 1 a jog with two bends, 2 one bend, 3 a turn back with two bends. Without
    * an entry the passage counts as straight.
    */
   private static byte kindOf(PortCost entry, PortCost exit, PortPosition in, PortPosition out) {
      if (in == null || out == null || entry == null || exit == null) return 0;
      // When both directions are the same, the passage is straight if the entry and exit intervals
      // overlap, e.g. [0,10] and [5,15]; disjoint intervals such as [0,10] and [12,20] need a jog.
      if (in == out) {
         return (byte) (entry.getMin() <= exit.getMax() && exit.getMin() <= entry.getMax() ? 0 : 1);
      }
      // Opposite directions mean the route turns back; any other pair of directions is
      // perpendicular and needs one bend.
      return (byte) (in == out.getOpposite() ? 3 : 2);
   }

   public byte getKind() {
      return kind;
   }

   /**
    * The number of segments of the passage: 1 straight, 2 with one bend, 3 with two.
    */
   public int getSize() {
      // Kinds 1 and 3 both have two bends and so three segments.
      return kind == 0 ? 1 : (kind == 2 ? 2 : 3);
   }

   public Edge getEdge() {
      return edge;
   }

   public RoutingNode getKey() {
      return cell;
   }

   public PortCost getPort() {
      return entry;
   }

   /**
    * getPortCost and getOther both return the exit interval, while getPort returns the entry
    * interval.
    */
   public PortCost getPortCost() {
      return exit;
   }

   public PortCost getOther() {
      return exit;
   }

   /**
    * The segment offset of this passage along its route; 0 for the first one.
    */
   public int getIndex() {
      return offset;
   }

   /**
    * The end nodes of the edge, or null without an edge.
    */
   NodePair getPair() {
      // Builds a new NodePair on each call from the edge's current source and target.
      return edge != null ? new NodePair(edge.getSource(), edge.getTarget()) : null;
   }

   CrossingRule getRule() {
      // This and getRouteEdge build a new wrapper over this record on every call.
      return new CrossingRule(this);
   }

   RouteEdge getRouteEdge() {
      return new RouteEdge(this);
   }
}
