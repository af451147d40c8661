/*
 * Single callback passing a child node and its orientation as a byte.
 */
package app.lookup;

/**
 * Receives the orientation a node placer assigns to a child.
 */
public interface OrientationCallback {

    void accept(Node child, byte orientation);
}
