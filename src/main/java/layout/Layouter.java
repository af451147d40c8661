/*
 * A layout algorithm: canLayout tells whether a graph is acceptable, and doLayout changes its
 * positions.
 */
package layout;

import app.layout.LayoutGraph;

/**
 * Computes a layout of a graph.
 */
public interface Layouter {

    boolean canLayout(LayoutGraph g);

    void doLayout(LayoutGraph g);
}
