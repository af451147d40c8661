package app.table;

/**
 * Slot of a RealizerConfig, stored and looked up by ConfigurationRegistry.
 */
public interface FillConfig {
}
