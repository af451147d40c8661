/*
 * Declares one method that returns the implementer's current bounding rectangle.
 */
package app.layout;

import app.geom.Rectangle;

/**
 * Something that reports its current bounds.
 */
public interface Solver {
    Rectangle getBounds();
}
