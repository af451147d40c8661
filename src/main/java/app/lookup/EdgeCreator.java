package app.lookup;

/**
 * Creates edges in, and inserts edges into, a graph.
 */
public interface EdgeCreator {

    /**
     * Creates a new edge from source to target and inserts it.
     */
    Edge create(Node source, Node target);

    /**
     * Inserts an edge that belongs to no graph yet.
     */
    void addEdge(Edge e);
}
