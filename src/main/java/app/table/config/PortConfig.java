package app.table.config;

/**
 * Port slot of a RealizerConfig, stored and looked up by app.table.ConfigurationRegistry.
 */
public interface PortConfig {
}
