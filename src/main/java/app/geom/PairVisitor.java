/*
 * Callback interface that receives two objects at a time.
 */
package app.geom;

/**
 * Receives pairs of objects, for example pairs of segments.
 */
public interface PairVisitor {
    void accept(Object first, Object second);
}
