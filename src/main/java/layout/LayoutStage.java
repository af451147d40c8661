/*
 * Layouter base that may hold a second layouter, the core. Subclasses implement canLayout and
 * doLayout and call layoutCore at the point where the core should run.
 */
package layout;

import app.layout.LayoutGraph;

/**
 * Base of the layouters that prepare a graph for, or run, another layouter.
 */
public abstract class LayoutStage implements Layouter {
    private Layouter core;

    /**
     * Sets the layouter this stage runs on the graph it has prepared.
     */
    public void setCore(Layouter core) {
        this.core = core;
    }

    /**
     * Runs the core layouter on g, if one is set.
     */
    protected void layoutCore(LayoutGraph g) {
        // With no core set this does nothing, so the stage then only performs its own steps.
        if (core != null) {
            core.doLayout(g);
        }
    }
}
