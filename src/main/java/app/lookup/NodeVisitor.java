/*
 * Single callback taking a node and an untyped placer object.
 */
package app.lookup;

/**
 * Visits a node on behalf of a placer.
 */
public interface NodeVisitor {

    void visit(Node n, Object placer);
}
