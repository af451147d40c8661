/*
 * Links route segment views into a chain through their source and target views; each view also
 * carries its port side and two numbers. Every field is final and set only in the constructor, so
 * a changed segment needs a new view.
 */
package app.edge.penalty;

import app.layout.PortPosition;

/**
 * A segment of a route under construction: its port side, its end views and their slack and
 * offset.
 */
class RoutingGraphView {
   private final PortPosition port;
   private final RoutingGraphView source;
   private final RoutingGraphView target;
   private final double slack;
   private final double offset;

   RoutingGraphView(PortPosition port, RoutingGraphView source, RoutingGraphView target, double slack, double offset) {
      this.port = port;
      this.source = source;
      this.target = target;
      this.slack = slack;
      this.offset = offset;
   }

   PortPosition getPort() {
      return port;
   }

   RoutingGraphView getSource() {
      return source;
   }

   RoutingGraphView getTarget() {
      return target;
   }

   double getSlack() {
      return slack;
   }

   double getOffset() {
      return offset;
   }
}
