/*
 * Mutable holder of per-node numbers, a rectangle and a flag, without methods.
 */
package layout.tree;

import java.awt.geom.Rectangle2D;

final class NodeMetrics {
    double prelimPosition;

    double changeRate;

    double shiftAmount;

    double subtreeOffset;

    Rectangle2D extent;

    int number;

    boolean flagged;
}
