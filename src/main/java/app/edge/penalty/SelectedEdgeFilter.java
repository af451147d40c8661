/*
 * Accepts an edge when either endpoint is selected in the node map, or accepts every edge when no
 * map is given; the host is stored but not read.
 */
package app.edge.penalty;

class SelectedEdgeFilter extends app.util.DataProviderBase {
   private final app.lookup.DataMap selectedNodes;
   private final EdgeFilterHost host;

   SelectedEdgeFilter(EdgeFilterHost host, app.lookup.DataMap selectedNodes) {
      this.host = host;
      this.selectedNodes = selectedNodes;
   }

   public boolean getBool(Object key) {
      app.lookup.Edge edge = (app.lookup.Edge)key;
      if(this.selectedNodes == null) {
         return true;
      } else {
         return this.selectedNodes.getBool(edge.getSource()) || this.selectedNodes.getBool(edge.getTarget());
      }
   }
}
