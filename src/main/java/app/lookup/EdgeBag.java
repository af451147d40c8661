/*
 * Keeps nodes in insertion order in an ArrayList; duplicates are kept, and cursors run over a
 * snapshot, so adding during a walk does not change it.
 */
package app.lookup;

import java.util.ArrayList;

/**
 * A list of nodes.
 */
public class EdgeBag {

    private final ArrayList nodes = new ArrayList();

    public EdgeBag() {
    }

    public EdgeBag(Node n) {
        nodes.add(n);
    }

    /**
     * Copies the nodes the cursor has not yet passed.
     */
    public EdgeBag(NodeCursor c) {
        // Runs the given cursor to its end, so the caller's cursor is used up afterwards.
        for (; c.ok(); c.next()) {
            nodes.add(c.current());
        }
    }

    public void add(Node n) {
        nodes.add(n);
    }

    public void addNode(Node n) {
        add(n);
    }

    public Node get(int i) {
        return (Node) nodes.get(i);
    }

    public int size() {
        return nodes.size();
    }

    public boolean isEmpty() {
        return nodes.isEmpty();
    }

    /**
     * A cursor over a copy of the nodes.
     */
    public NodeCursor cursor() {
        // toArray makes a new array, so later adds do not show in a cursor already handed out.
        return new ArrayNodeCursor(nodes.toArray());
    }

    public NodeCursor nodes() {
        return cursor();
    }
}
