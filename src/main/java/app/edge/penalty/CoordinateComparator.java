/*
 * Orders two keys ascending by the int each one maps to in the coordinate IdMap; the host is
 * stored but never read here.
 */
package app.edge.penalty;

import java.util.Comparator;

class CoordinateComparator implements Comparator {
   private final NodeOrderHost nodeOrderHost;
   private final app.lookup.IdMap coordinates;

   CoordinateComparator(NodeOrderHost host, app.lookup.IdMap coordinates) {
      this.nodeOrderHost = host;
      this.coordinates = coordinates;
   }

   public int compare(Object first, Object second) {
      int firstCoordinate = this.coordinates.getInt(first);
      int secondCoordinate = this.coordinates.getInt(second);
      // Comparing explicitly instead of subtracting keeps the sign right even for values far
      // apart.
      if(firstCoordinate < secondCoordinate) {
         return -1;
      } else {
         return firstCoordinate > secondCoordinate?1:0;
      }
   }
}
