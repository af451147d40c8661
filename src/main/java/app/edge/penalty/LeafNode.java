/*
 * Holds a routing node with a leaf flag, the source neighbor and candidate lists it was given, and
 * its own neighbor and candidate lists. print writes these as one line to standard output. A node
 * id of 3, neighbors with ids 4 and 7, and one candidate with id 9 print as "Id: 3, Leaf: false,
 * Neighbors(2): 4, 7, Neighbor candidates(1): 9". The Id part is left out for a null node, and
 * each list part is left out when its list is null, as after clear.
 */
package app.edge.penalty;

import app.table.KeyTable;

import java.util.ArrayList;

class LeafNode {
   private static final long seed = KeyTable.create(6264534647876250906L, 6219117346292066284L, (Object)null).hash(181948416979021L);
   RoutingNode node;
   boolean leaf;
   ArrayList sourceNeighbors;
   ArrayList sourceCandidates;
   ArrayList neighbors;
   ArrayList candidates;
   boolean expanded;

   /**
    * The source lists are stored as given, while the node's own neighbor and candidate lists
    * always start empty and expanded starts false.
    */
   LeafNode(RoutingNode node, boolean leaf, ArrayList sourceNeighbors, ArrayList sourceCandidates) {
      this.sourceNeighbors = sourceNeighbors;
      this.sourceCandidates = sourceCandidates;
      this.node = node;
      this.neighbors = new ArrayList();
      this.candidates = new ArrayList();
      this.leaf = leaf;
      this.expanded = false;
   }

   /**
    * Only the four list references are dropped; node, leaf and expanded keep their values.
    */
   void clear() {
      this.sourceNeighbors = null;
      this.sourceCandidates = null;
      this.neighbors = null;
      this.candidates = null;
   }

   void print() {
      long key = seed ^ 0x14a6e191a4cdL;
      boolean guard = Guard.ENABLED;
      StringBuffer buffer = new StringBuffer();
      if (this.node != null) {
         buffer.append("Id: ");
         buffer.append(this.node.getId());
         buffer.append(", ");
      }

      buffer.append("Leaf: ");
      buffer.append(this.leaf);
      int index;
      int current = 0;
      int limit = 0;
      int bounded;
      listing: {
         if (this.neighbors != null) {
            buffer.append(", Neighbors(");
            buffer.append(this.neighbors.size());
            buffer.append("): ");
            index = 0;

            do {
               if (index >= this.neighbors.size()) {
                  break;
               }

               buffer.append(((RoutingNode)this.neighbors.get(index)).getId());
               current = index;
               // The last valid index lets a separator go only between ids, never after the final
               // one.
               limit = this.neighbors.size() - 1;
               if (guard) {
                  bounded = 1;
                  break listing;
               }

               if (current < limit) {
                  buffer.append(", ");
               }

               ++index;
            } while(!guard);
         }

         if (this.candidates == null) {
            System.out.println(buffer.toString());
            return;
         }

         buffer.append(", Neighbor candidates(");
         buffer.append(this.candidates.size());
         buffer.append("): ");
         index = 0;
         bounded = 0;
      }

      // the loop bound is refreshed from the candidate list before each element
      while(true) {
         // bounded switches between two passes: 0 reads the current index and list size, and 1
         // prints one candidate. The loop stops once the index reaches the size.
         if (bounded != 0) {
            if (current >= limit) {
               break;
            }

            buffer.append(((RoutingNode)this.candidates.get(index)).getId());
            if (guard) {
               return;
            }

            if (index < this.candidates.size() - 1) {
               buffer.append(", ");
            }

            ++index;
            if (guard) {
               break;
            }

            bounded = 0;
         } else {
            current = index;
            limit = this.candidates.size();
            bounded = 1;
         }
      }

      System.out.println(buffer.toString());
   }
}
