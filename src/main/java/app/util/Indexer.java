package app.util;

import app.lookup.Graph;
import app.lookup.IdMap;

import java.util.ArrayList;

/**
 * Collects the ids of the components of a graph whose nodes are mapped to ids.
 */
public class Indexer {

    private final ArrayList ids = new ArrayList();

    public Indexer(Graph graph, IdMap nodeIds) {
    }

    public void add(Integer id) {
        ids.add(id);
    }

    /**
     * Ends adding; the ids stay as added.
     */
    public void finish() {
    }
}
