/*
 * Holds the weights of the routing cost terms and the clearance between nodes and edges as mutable
 * doubles. Every weight starts at 1 and the spacing starts at 10. copy returns an independent
 * instance, so one set of settings can change without touching another. Only nodeCrossing,
 * cornerPenalty, crossingWeight and spacing have setters. The other values keep their defaults or
 * whatever copy carried over.
 */
package app.edge.penalty;

/**
 * Weights of the cost terms and the spacing that edges keep to nodes.
 */
public class Penalties {
   private double labelPenalty = 1;
   private double selfLoopBend = 1;
   private double minGroupDistance = 1;
   private double nodeCrossing = 1;
   private double minDistance = 1;
   private double cornerPenalty = 1;
   private double bundlePenalty = 1;
   private double gridWeight = 1;
   private double labelWeight = 1;
   private double groupWeight = 1;
   private double nodeDistanceWeight = 1;
   private double crossingWeight = 1;
   /**
    * Default clearance of 10. RouteProblem.getSpacing reads it from the default settings and uses
    * it to size the cell partition.
    */
   private double spacing = 10;

   /**
    * Every field has to be copied here. A field left out would fall back to its initial value in
    * the copy.
    */
   public Penalties copy() {
      Penalties p = new Penalties();
      p.labelPenalty = labelPenalty;
      p.selfLoopBend = selfLoopBend;
      p.minGroupDistance = minGroupDistance;
      p.nodeCrossing = nodeCrossing;
      p.minDistance = minDistance;
      p.cornerPenalty = cornerPenalty;
      p.bundlePenalty = bundlePenalty;
      p.gridWeight = gridWeight;
      p.labelWeight = labelWeight;
      p.groupWeight = groupWeight;
      p.nodeDistanceWeight = nodeDistanceWeight;
      p.crossingWeight = crossingWeight;
      p.spacing = spacing;
      return p;
   }

   public double getLabelPenalty() { return labelPenalty; }
   public double getSelfLoopBend() { return selfLoopBend; }
   public double getMinGroupDistance() { return minGroupDistance; }
   public double getNodeCrossing() { return nodeCrossing; }
   public void setNodeCrossing(double v) { nodeCrossing = v; }
   public double getMinDistance() { return minDistance; }
   public double getCornerPenalty() { return cornerPenalty; }
   public void setCornerPenalty(double v) { cornerPenalty = v; }
   public double getBundlePenalty() { return bundlePenalty; }
   public double getGridWeight() { return gridWeight; }
   public double getLabelWeight() { return labelWeight; }
   public double getGroupWeight() { return groupWeight; }
   public double getNodeDistanceWeight() { return nodeDistanceWeight; }
   public double getCrossingWeight() { return crossingWeight; }
   /**
    * Also changes the value returned by getWeight, which reads the same field.
    */
   public void setCrossingWeight(double v) { crossingWeight = v; }

   /**
    * The crossing weight.
    */
   public double getWeight() { return crossingWeight; }

   public double getSpacing() { return spacing; }
   /**
    * Changing the spacing of the default settings after a RouteProblem is built does not resize
    * the partition that was already created.
    */
   public void setSpacing(double v) { spacing = v; }
}
