/*
 * Ties a node to a configuration and to the view that shows it. refresh repaints through the view,
 * and invalidate marks the bounds as stale.
 */
package app.table;

/**
 * A node realizer whose look comes from a named configuration of ConfigurationRegistry.
 */
public class NodeRealizerHolder {
	
	/**
	 * Until ConfigurationRegistry sets a named one, the holder uses the default configuration.
	 */
	RealizerConfig config = ConfigurationRegistry.INSTANCE.getDefaultConfiguration();
	private final TableView view;
	/**
	 * Cleared by invalidate: the bounds must be recomputed before the node is used again.
	 */
	boolean valid = true;
	
	/**
	 * view shows the node; it may be null for a node that is not shown.
	 */
	public NodeRealizerHolder(TableView view) {
		this.view = view;
	}
	
	/**
	 * Repaints the node in its view with the slots of the current configuration.
	 */
	void refresh() {
		// A holder made without a view has nothing to repaint, so refresh does nothing.
		if (view != null) {
			view.refresh();
		}
	}
	
	void invalidate() {
		// Nothing in this class sets valid back to true.
		valid = false;
	}
}
