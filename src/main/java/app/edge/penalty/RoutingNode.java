/*
 * Describes one axis-aligned cell by its upper left corner and size, from which the min and max
 * accessors and the four borders are derived. It also carries a key-value map, an event list, a
 * crossing list made on first use, and grid coordinates that only getName reads.
 */
package app.edge.penalty;

import app.geom.Rectangle;
import app.layout.PortPosition;
import app.lookup.EdgeList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A rectangular cell of the partition, with its data map, its events and the crossings of the
 * edges routed through it.
 */
public class RoutingNode {
   private final double x;
   private final double y;
   private final double width;
   private final double height;
   /**
    * get, getData and setData all use this map; setting a key again replaces its value.
    */
   private final HashMap data = new HashMap();
   private final List events = new ArrayList();
   private EdgeList crossings;
   /** Column and row in the partition grid, -1 outside a partition. */
   int column = -1;
   int row = -1;

   public RoutingNode(double x, double y, double w, double h) {
      this.x = x;
      this.y = y;
      this.width = w;
      this.height = h;
   }

   public double getMinX() {
      return x;
   }

   public double getMaxX() {
      return x + width;
   }

   public double getMinY() {
      return y;
   }

   public double getMaxY() {
      return y + height;
   }

   public Rectangle getBounds() {
      // A new Rectangle is built on every call, so changing it does not affect the cell.
      return new Rectangle(x, y, width, height);
   }

   public Object get(Object key) {
      return data.get(key);
   }

   public Object getData(Object key) {
      return get(key);
   }

   public void setData(Object key, Object value) {
      data.put(key, value);
   }

   /**
    * The border on the given side: left and right borders are passed horizontally and span the
    * y range at their x; top and bottom borders span the x range at their y.
    */
   public PortCost getPortCost(PortSide side) {
      // Example: for a cell spanning x 0..10 and y 0..20, LEFT gives range 0..20 at x 0,
      // horizontal, and BOTTOM gives range 0..10 at y 20, not horizontal.
      if (side == PortSide.LEFT || side == PortSide.RIGHT) {
         return new PortCost(getMinY(), getMaxY(), side == PortSide.LEFT ? getMinX() : getMaxX(), true,
               side == PortSide.LEFT ? PortPosition.LEFT : PortPosition.RIGHT);
      }
      return new PortCost(getMinX(), getMaxX(), side == PortSide.TOP ? getMinY() : getMaxY(), false,
            side == PortSide.TOP ? PortPosition.TOP : PortPosition.BOTTOM);
   }

   public PortCost port(PortSide side) {
      return getPortCost(side);
   }

   /**
    * Grid column and row inside a partition, else the upper left corner.
    */
   public String getName() {
      // Example: column 2, row 3 gives "2,3". Outside a partition, the corner is printed using
      // Java's double formatting, such as "5.0,7.5".
      return column >= 0 ? column + "," + row : x + "," + y;
   }

   public String getId() {
      return getName();
   }

   public void addEvent(NodeEvent event) {
      events.add(event);
   }

   /**
    * The cell itself holds the crossings of the edges routed through it.
    */
   public RoutingNode getEdge() {
      return this;
   }

   public EdgeList getCrossings() {
      // The list is created on first access, and the same list is returned after that.
      if (crossings == null) crossings = new EdgeList();
      return crossings;
   }

   CandidateChecker getChecker() {
      // A new checker is built on every call; nothing is cached.
      return new CandidateChecker(this);
   }
}
