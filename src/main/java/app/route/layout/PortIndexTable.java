/*
 * Wraps an array of port indexes by node index; the static accessor returns the array itself.
 */
package app.route.layout;

/**
 * The port index of each node, indexed by node index.
 */
class PortIndexTable {

    private final int[] indexes;

    PortIndexTable(int[] indexes) {
        this.indexes = indexes;
    }

    static int[] portIndexes(PortIndexTable table) {
        return table.indexes;
    }
}
