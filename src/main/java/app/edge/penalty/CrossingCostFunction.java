/*
 * Prices a candidate route by how many existing edge crossings it causes, multiplied by a weight
 * read from the state's penalty settings. The class registers itself as a step handler only when
 * that weight is positive, and the same test guards unregistering, so registration and removal
 * stay paired. Each cost comes from countCrossings. That method walks the crossing list of the
 * step's edge, asks each entry's rule for an effect, and adds up the effect costs. Effects that
 * report a change are saved on the record. applyStep later copies them onto the step, where
 * findCrossing looks them up in later passes.
 */
package app.edge.penalty;

import app.lookup.ListCell;
import app.lookup.EdgeList;
import app.lookup.Edge;
import app.table.KeyTable;

import java.util.ArrayList;
import java.util.HashSet;

class CrossingCostFunction extends CostFunction implements RouteStepHandler {
   private double crossingWeight;
   private static final long seed = KeyTable.create(-6349196775848229553L, -5731369980264281810L, (Object)null).hash(6844326395222L);

   protected void onStateEnter(RouteState state) {
      super.onStateEnter(state);
      // The weight is read again on every state entry, and hasCrossingWeight relies on this field.
      this.crossingWeight = state.getPenaltySettings().getCrossingSettings().getWeight();
      if (this.hasCrossingWeight()) {
         state.getRouting().register(this);
      }

   }

   protected void onStateChanged(RouteState state) {
      super.onStateChanged(state);
      if (this.hasCrossingWeight()) {
         this.getState().getRouting().unregister(this);
      }

   }

   protected void onStateRemoved(RouteState state) {
      super.onStateRemoved(state);
      if (this.hasCrossingWeight()) {
         this.getState().getRouting().unregister(this);
      }

   }

   private boolean hasCrossingWeight() {
      return this.crossingWeight > 0.0D;
   }

   void computeAllCosts(RouteStep step, RoutingNode node, PortCost[] ports, CrossingRecord[] records, double[] costs, double[] weights) {
      long key = seed ^ 0x7ead85f78ad0L;
      // A zero or negative weight records a crossing cost of 0. When Guard.ENABLED is false, it
      // returns without touching the costs array, so the caller's existing values stay in place.
      if (!this.hasCrossingWeight()) {
         this.recordValue("crossing cost", 0.0D, false);
         if (!Guard.ENABLED) {
            return;
         }
      }

      super.computeAllCosts(step, node, ports, records, costs, weights);
   }

   protected double computeCost(RouteStep step, RoutingNode node, PortCost port, CrossingRecord record, double weight) {
      long key = seed ^ 0x43fd8196d1a8L;
      boolean guard = Guard.ENABLED;
      int crossings;
      // The incremental path applies only to a record at index 0 whose route edge does not already
      // contain the other element. Every other case goes to the full count after the loop, which
      // needs a non-null record.
      if (record != null && record.getIndex() == 0 && !record.getRouteEdge().contains(record.getOther())) {
         Anchor sourceAnchor = record.getRouteEdge().getAnchor();
         Anchor targetAnchor = port.getAnchor();
         crossings = this.countCrossings(step, record, targetAnchor, targetAnchor, false);
         boolean proceed = true;
         CrossingRecord nextRecord = step.getRecord();
         RouteStep nextStep = step.getNext();

         // re-evaluate the following steps while their records keep index 0
         do {
            if (!proceed || nextStep == null || nextRecord == null) {
               // Negative running totals are clipped to zero before weighting. With crossings 2
               // and weight 1.5 the cost is 3.0, and with crossings -1 it is 0.
               double cost = (double)Math.max(crossings, 0) * this.crossingWeight;
               this.logValue("crossing cost", cost, false);
               return cost;
            }

            Anchor previousSource = sourceAnchor;
            Anchor previousTarget = targetAnchor;
            // A later record with a nonzero index ends the walk. Both anchors first move to that
            // record's route-edge anchor, so the last adjustment is measured against it.
            proceed = nextRecord.getIndex() == 0;
            if (!proceed) {
               Anchor anchor = nextRecord.getRouteEdge().getAnchor();
               sourceAnchor = anchor;
               targetAnchor = anchor;
            }

            // For each later step, the crossings counted from the old source anchor are removed
            // and those from the new target anchor are added. The total then reflects moving the
            // route end along the chain.
            crossings = crossings - this.countCrossings(nextStep, nextRecord, sourceAnchor, previousSource, false) + this.countCrossings(nextStep, nextRecord, targetAnchor, previousTarget, false);
            nextStep = nextStep.getNext();
            nextRecord = nextStep == null ? null : nextStep.getRecord();
         } while(!guard);
      }

      // The full count uses storeEffects set to true, so the changed effects are kept on the
      // record for applyStep.
      crossings = this.countCrossings(step, record, record.getRouteEdge().getAnchor(), record.getOther().getAnchor(), true);
      double cost = (double)Math.max(crossings, 0) * this.crossingWeight;
      this.logValue("crossing cost", cost, false);
      return cost;
   }

   /**
    * Returns 0 when the step's edge has no crossings. Each entry's effect cost is added only the
    * first time its NodePair is seen, while entries with a null pair are always added. For
    * example, two entries that share one pair and each cost 1 add up to 1. record.effects is
    * replaced only when storeEffects is set and at least one effect changed, so earlier effects
    * are otherwise kept.
    */
   private int countCrossings(RouteStep step, CrossingRecord record, Anchor anchor, Anchor previousAnchor, boolean storeEffects) {
      boolean guard = Guard.ENABLED;
      int total = 0;
      EdgeList chain = step.getNode().getEdge().getCrossings();
      if (chain != null && !chain.isEmpty()) {
         ArrayList changed = new ArrayList(chain.size());
         HashSet seenPairs = new HashSet();
         ListCell link = chain.first();

         while(link != null) {
            CrossingRecord other = (CrossingRecord)link.value();
            Crossing crossing = this.findCrossing(step, this.getState().getCurrentNode(), other.getEdge());
            CrossingEffect effect = other.getRule().evaluate(record, crossing, anchor, previousAnchor);
            NodePair pair = other.getPair();
            if (guard) {
               return total;
            }

            if (pair == null || seenPairs.add(pair)) {
               total += effect.getCost();
            }

            if (effect.isChanged()) {
               changed.add(effect.getRecord());
            }

            link = link.next();
            if (guard) {
               break;
            }
         }

         if (storeEffects && !changed.isEmpty()) {
            record.effects = changed;
         }

         return total;
      } else {
         return total;
      }
   }

   /**
    * Does a linear search of the step's stored crossings. It matches from and to by reference
    * identity, not equals, and returns null for a null or empty list or when nothing matches.
    */
   private Crossing findCrossing(RouteStep step, Edge from, Edge to) {
      boolean guard = Guard.ENABLED;
      ArrayList crossings = step.crossings;
      if (crossings != null && !crossings.isEmpty()) {
         int index = 0;

         while(true) {
            if (index < crossings.size()) {
               Crossing crossing = (Crossing)crossings.get(index);
               if (crossing.getFrom() != from || crossing.getTo() != to) {
                  ++index;
                  if (!guard) {
                     continue;
                  }
               } else {
                  return crossing;
               }
            }

            return null;
         }
      } else {
         return null;
      }
   }

   public void applyStep(RouteStep step, RouteState state, byte mode) {
      // An idle mode, or the last step of a route, leaves step.crossings unchanged.
      if (mode != STATE_IDLE && step.getNext() != null) {
         if (step.getRecord() != null) {
            // Assigns the record's effects list itself, not a copy, so later changes to that list
            // are seen through the step.
            step.crossings = step.getRecord().effects;
         }
      }
   }
}
