/*
 * Lets a caller ask any implementing object for its solution rectangle.
 */
package app.layout;

import app.geom.Rectangle;

/**
 * Something with a solution rectangle.
 */
public interface Bounded {
    Rectangle solution();
}
