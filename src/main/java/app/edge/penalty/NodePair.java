/*
 * Pair of nodes used as a key; two pairs are equal when both positions hold equal nodes in the
 * same order.
 */
package app.edge.penalty;

class NodePair {
   private app.lookup.Node first;
   private app.lookup.Node second;

   NodePair(app.lookup.Node first, app.lookup.Node second) {
      this.first = first;
      this.second = second;
   }

   public boolean equals(Object other) {
      if(this == other) {
         return true;
      } else if(!(other instanceof NodePair)) {
         return false;
      } else {
         NodePair pair;
         // A null node on either side makes the pairs unequal unless they are the same object.
         return this.first != null && this.second != null && (pair = (NodePair)other).first != null && pair.second != null?this.first.equals(pair.first) && this.second.equals(pair.second):false;
      }
   }

   public int hashCode() {
      // A null position falls back to this object's identity hash, which matches equals treating
      // such pairs as distinct.
      return 31 * (this.first != null?this.first.hashCode():super.hashCode()) + (this.second != null?this.second.hashCode():super.hashCode());
   }
}
