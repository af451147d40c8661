/*
 * Holds one label of the path search: the entered cell, a link to the step it came from, the entry
 * direction and border, the transition record and the accumulated weight. Following previous from
 * any step back to one without a previous gives the route in reverse, which is how
 * RoutingContext.pathOf builds a PathRoute. Several getters read the same field (getNode and
 * getCell; getPort, getPortPosition and getDirection; getCrossing and getRecord; getEntryCost and
 * getEdge). Only the cell is fixed; the search sets everything else after construction.
 */
package app.edge.penalty;

import app.layout.PortPosition;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One step of a route and label of the path search: the cell entered, the step it came from,
 * the direction and border interval of the entry, the transition record and the cost entries.
 */
public class RouteStep {
   private final RoutingNode node;
   private RouteStep previous;
   private PortPosition port;
   private PortCost segment;
   private CrossingRecord crossing;
   /**
    * Holds PortCost entries: addCost appends, setCost replaces them all and getEntryCost reads the
    * first.
    */
   private List costs = new ArrayList();
   /**
    * The accumulated cost that RoutingContext.offer writes before queueing the step; getTotalCost
    * reads it back.
    */
   private double weight;
   private boolean reversed;
   private boolean done;
   /**
    * Starts true, so only steps that are explicitly switched off count as inactive.
    */
   private boolean active = true;
   private boolean queued;

   /** The queue entry while the step is queued, else null. */
   public HeapEntry queueEntry;
   /** The crossings found on this step. */
   public ArrayList crossings;
   /** Caches of the minimum edge distance term. */
   public RouteStep cached;
   public HashMap cacheMap;
   public ArrayList costList;

   public RouteStep(RoutingNode node) {
      this.node = node;
   }

   /**
    * A copy with the same cell, predecessor, entry, record, flags and cost entries.
    */
   public RouteStep(RouteStep step) {
      this(step.node);
      previous = step.previous;
      port = step.port;
      segment = step.segment;
      crossing = step.crossing;
      // The entry list is duplicated, so adding entries to the copy leaves the original unchanged;
      // the predecessor chain, port, border and record are shared references, and neither the
      // queued flag nor the public fields are carried over.
      costs = new ArrayList(step.costs);
      weight = step.weight;
      reversed = step.reversed;
      done = step.done;
      active = step.active;
   }

   public RoutingNode getNode() {
      return node;
   }

   public RoutingNode getCell() {
      return node;
   }

   public void setPrevious(RouteStep previous) {
      this.previous = previous;
   }

   public RouteStep getPrevious() {
      return previous;
   }

   /**
    * The step this one was reached from, as getPrevious.
    */
   public RouteStep getNext() {
      return previous;
   }

   public void addQueued(RouteStep step) {
      setPrevious(step);
   }

   public boolean isFirst() {
      // Root steps of a search have no predecessor, so this marks the start cell of a route.
      return previous == null;
   }

   /**
    * The cell of the previous step, or null for a start step.
    */
   public Object getTarget() {
      return previous != null ? previous.node : null;
   }

   /**
    * The direction in which the cell was entered, null for a start step.
    */
   public void setPort(PortPosition port) {
      this.port = port;
   }

   public PortPosition getPort() {
      return port;
   }

   public PortPosition getPortPosition() {
      return port;
   }

   public PortPosition getDirection() {
      return port;
   }

   /**
    * The border interval through which the cell was entered.
    */
   public void setSegment(PortCost segment) {
      this.segment = segment;
   }

   public PortCost getSegment() {
      return segment;
   }

   public void setCrossing(CrossingRecord crossing) {
      this.crossing = crossing;
   }

   public CrossingRecord getCrossing() {
      return crossing;
   }

   public CrossingRecord getRecord() {
      return crossing;
   }

   public void addCost(PortCost cost) {
      costs.add(cost);
   }

   /**
    * The first cost entry, or null.
    */
   public PortCost getEntryCost() {
      return costs.isEmpty() ? null : (PortCost) costs.get(0);
   }

   public PortCost getEdge() {
      return getEntryCost();
   }

   /**
    * Replaces the cost entries by the given one.
    */
   public void setCost(PortCost cost) {
      costs.clear();
      // A null cost leaves the list empty, and getEntryCost then returns null.
      if (cost != null) costs.add(cost);
   }

   /**
    * The cost accumulated up to this step.
    */
   public void setWeight(double weight) {
      this.weight = weight;
   }

   public double getTotalCost() {
      return weight;
   }

   public void setReversed(boolean reversed) {
      this.reversed = reversed;
   }

   public boolean isReversed() {
      return reversed;
   }

   public boolean isForward() {
      return !reversed;
   }

   public void setDone(boolean done) {
      this.done = done;
   }

   public boolean isDone() {
      return done;
   }

   public void setActive(boolean active) {
      this.active = active;
   }

   /**
    * False for the steps of a bundled route that the bundle router hands to the search as start steps.
    */
   public boolean isActive() {
      return active;
   }

   public void setQueued(boolean queued) {
      this.queued = queued;
   }
}
