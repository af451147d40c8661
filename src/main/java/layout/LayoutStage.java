package layout;

/**
 * Base of the layouters that prepare a graph for, or run, another layouter.
 */
public abstract class LayoutStage implements Layouter {
}
