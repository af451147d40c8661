/*
 * Names the keys under which per-cell routing data is stored. Several names are the same key.
 * LABEL_LENGTHS is LABEL_COSTS, NODES is NODES_A, and SOURCE_NODES, SOURCE_LIST and TARGET_LIST
 * all are NODES_B. Writing under one name and reading under another therefore reaches the same
 * entry.
 */
package app.edge.penalty;

/**
 * Keys of the data stored on partition cells.
 */
class RouteDataKeys {
   /** The label paths (RoutingPath) whose boxes cover the cell. */
   static final Object LABEL_PATHS = "LABEL_PATHS";
   /** The cost factors (Double) of those labels, at the index of their path. */
   static final Object LABEL_COSTS = "LABEL_COSTS";
   static final Object LABEL_LENGTHS = LABEL_COSTS;
   /** The widths (Double) of the label boxes that cover the cell. */
   static final Object LABEL_WIDTHS = "LABEL_WIDTHS";
   /** Column and row (Integer) of the cell in the partition grid. */
   static final Object CELL_X = "CELL_X";
   static final Object CELL_Y = "CELL_Y";
   /** The graph nodes whose box widened by the margin overlaps the cell. */
   static final Object NODES_A = "NODES_A";
   static final Object NODES = NODES_A;
   /** The graph nodes whose box covers the cell. */
   static final Object NODES_B = "NODES_B";
   static final Object SOURCE_NODES = NODES_B;
   static final Object SOURCE_LIST = NODES_B;
   static final Object TARGET_LIST = NODES_B;
}
