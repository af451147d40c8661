/*
 * Slot of a RealizerConfig, notified first whenever the configuration is applied.
 */
package app.table;

/**
 * Slot of a RealizerConfig that is told first whenever the configuration is applied to a holder.
 */
public interface ConfigListener {
	
	void configure(NodeRealizerHolder holder);
}
