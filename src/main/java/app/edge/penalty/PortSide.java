/*
 * Four side constants that are compared by identity. The factory methods map a port position, the
 * opposite of a port position, a node side config or a bend's config to a constant, and return
 * null when nothing matches. opposite swaps left with right and top with bottom.
 */
package app.edge.penalty;

import app.layout.PortPosition;

public class PortSide {
   public static final PortSide LEFT = new PortSide();
   public static final PortSide RIGHT = new PortSide();
   public static final PortSide TOP = new PortSide();
   public static final PortSide BOTTOM = new PortSide();

   private PortSide() {
   }

   public static PortSide fromPosition(PortPosition position) {
      return PortPosition.LEFT == position?LEFT:(PortPosition.RIGHT == position?RIGHT:(PortPosition.BOTTOM == position?BOTTOM:(PortPosition.TOP == position?TOP:null)));
   }

   /**
    * Maps the position's opposite, so the result is the side facing away from the given port.
    */
   public static PortSide fromSide(PortPosition position) {
      return fromPosition(position.getOpposite());
   }

   public static PortSide fromNodeSide(app.layout.Config config) {
      return config.isLeft()?LEFT:(config.isRight()?RIGHT:(config.isTop()?TOP:(config.isBottom()?BOTTOM:null)));
   }

   public static PortSide fromStubSide(app.layout.Bend bend) {
      return fromNodeSide(bend.getConfig());
   }

   public PortSide opposite() {
      return this == LEFT?RIGHT:(this == RIGHT?LEFT:(this == BOTTOM?TOP:(this == TOP?BOTTOM:null)));
   }
}
