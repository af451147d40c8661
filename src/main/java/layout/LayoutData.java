package layout;

import app.geom.Rectangle;
import app.lookup.Node;

/**
 * Read view of node positions.
 */
public interface LayoutData {

    /**
     * The box of n.
     */
    Rectangle getPosition(Node n);
}
