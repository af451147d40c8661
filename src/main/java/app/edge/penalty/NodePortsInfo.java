/*
 * Tracks how many ports of each reserved bend have been handed out for a node's routing info.
 * forNode finds or creates the instance for a node and caches it in the graph's node map under
 * NODE_PORTS_DP_KEY when that map exists, so callers share counts. reservePort and releasePort
 * change the per-bend counts. getFreeEdges and getUsedEdges split the reserved bends by comparing
 * each count with its reservation's capacity.
 */
package app.edge.penalty;

import app.layout.PortReservation;
import app.layout.RoutingInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class NodePortsInfo {
   /**
    * Key of the graph node map that caches one instance per node.
    */
   static final Object NODE_PORTS_DP_KEY;
   /**
    * Per-bend count of ports in use; a bend absent here counts as unused.
    */
   private final Map portCounts;
   private RoutingInfo routingInfo;

   private NodePortsInfo(RoutingInfo info) {
      this.routingInfo = info;
      this.portCounts = new HashMap();
   }

   public static NodePortsInfo forNode(app.lookup.Node node) {
      app.lookup.NodeMap cache = (app.lookup.NodeMap)node.getOwnerGraph().getDataProvider(NODE_PORTS_DP_KEY);
      // A cached instance is reused as is, counts included.
      NodePortsInfo info = cache != null?(NodePortsInfo)cache.get(node):null;
      if(info == null) {
         app.lookup.DataMap routingInfos;
         // When the node has no routing info, the result is null and nothing is cached.
         if((routingInfos = node.getOwnerGraph().getDataProvider(RoutingInfo.DATA_KEY)) != null) {
            RoutingInfo routing;
            if((routing = (RoutingInfo)routingInfos.get(node)) != null) {
               info = new NodePortsInfo(routing);
               // Without the cache map, each call builds a fresh instance, so counts are not
               // shared between calls.
               if(cache != null) {
                  cache.put(node, info);
               }
            }
         }
      }

      return info;
   }

   public List getFreeEdges() {
      boolean breakEarly = PenaltySettings.BREAK_EARLY;
      ArrayList result = new ArrayList();
      if(this.routingInfo != null) {
         Iterator iterator = this.routingInfo.getPortReservations();

         while(iterator.hasNext()) {
            PortReservation reservation = (PortReservation)iterator.next();
            app.layout.Bend bend = reservation.getBend();
            Integer used = (Integer)this.portCounts.get(bend);
            // still free while fewer ports are used than reserved
            if(used == null || reservation.getCount() > used.intValue()) {
               result.add(bend);
               if(breakEarly) {
                  break;
               }
            }
         }
      }

      return result;
   }

   public List getUsedEdges() {
      boolean breakEarly = PenaltySettings.BREAK_EARLY;
      ArrayList result = new ArrayList();
      if(this.routingInfo != null) {
         Iterator iterator = this.routingInfo.getPortReservations();

         while(iterator.hasNext()) {
            PortReservation reservation;
            app.layout.Bend bend = (reservation = (PortReservation)iterator.next()).getBend();
            Integer used;
            // Complement of getFreeEdges: a bend counts as used once its count reaches the
            // reserved count, for example 2 of 2.
            if((used = (Integer)this.portCounts.get(bend)) != null && reservation.getCount() <= used.intValue()) {
               result.add(bend);
               if(breakEarly) {
                  break;
               }
            }
         }
      }

      return result;
   }

   /**
    * Only bends already counted are decremented, for example 2 becomes 1; an unknown bend gets no
    * entry.
    */
   public void releasePort(app.layout.Bend bend) {
      if(this.portCounts.containsKey(bend)) {
         Integer count = (Integer)this.portCounts.get(bend);
         this.portCounts.put(bend, new Integer(count.intValue() - 1));
      }

   }

   public void reservePort(app.layout.Bend bend) {
      if(this.portCounts.containsKey(bend)) {
         Integer count = (Integer)this.portCounts.get(bend);
         // Example: a count of 2 becomes 3.
         this.portCounts.put(bend, new Integer(count.intValue() + 1));
         if(!PenaltySettings.BREAK_EARLY) {
            return;
         }
      }

      // A bend that is not yet counted starts at 1.
      this.portCounts.put(bend, new Integer(1));
   }

   static {
      NODE_PORTS_DP_KEY = "y.layout.router.polyline.NodePortsInfo.NODE_PORTS_INFO_DPKEY";
   }
}
