/*
 * Keeps one shared registry of named realizer configurations and applies them to node realizer
 * holders. A snapshot map keyed by configuration classes is turned into one RealizerConfig per
 * name, and its parts can then be read back by class. Assigning a configuration to a holder runs
 * its config listener, if any, then refreshes and invalidates the holder. Names and entries live
 * in one map, so the exposed name set always follows later additions and removals.
 */
package app.table;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import app.table.config.PortConfig;

public final class ConfigurationRegistry {

	private final RealizerConfig defaultConfig;
	/**
	 * Maps each configuration name to its RealizerConfig; a name has at most one entry.
	 */
	Map configurations;
	/**
	 * Read-only live view of the map's keys, so callers see added and removed names without being
	 * able to change them.
	 */
	Set configurationNames;
	private static final long KEY = KeyTable.create(
		6487090525521749971L,
		-655168591260390703L, null).derive(116853086042564L);
	public static final ConfigurationRegistry INSTANCE = new ConfigurationRegistry();

	private ConfigurationRegistry() {
		defaultConfig = new RealizerConfig("DEFAULT");
		configurations = new HashMap();
		configurationNames = Collections.unmodifiableSet(configurations.keySet());
	}
	
	public Map newMap() {
		return new HashMap();
	}
	
	/**
	 * Replaces any existing configuration with the same name; parts missing from the snapshot end
	 * up null.
	 */
	public void addConfiguration(String name, Map configurationSnapshot) {
		configurations.put(name, createConfiguration(name, configurationSnapshot));
	}
	
	/**
	 * Matches the type by identity, so a subclass or interface other than the listed ones yields
	 * null, as does an unknown name.
	 */
	public Object lookupInstance(String name, Class type) {
		RealizerConfig config = (RealizerConfig) configurations.get(name);
		
		if (config == null) {
			return null;
		}
		
		if (type == LabelConfig.class) {
			return config.labelConfig;
		} 
		if (type == ShapeConfig.class) {
			return config.shapeConfig;
		}
		if (type == FillConfig.class) {
			return config.fillConfig;
		}
		if (type == LineConfig.class) {
			return config.lineConfig;
		}
		if (type == ArrowConfig.class) {
			return config.arrowConfig;
		}
		if (type == DecorationConfig.class) {
			return config.decorationConfig;
		}
		if (type == ExtraConfig.class) {
			return config.extraConfig;
		}
		if (type == BoundsListener.class) {
			return config.boundsListener;
		}
		if (type == ModelConfig.class) {
			return config.modelConfig;
		}
		if (type == PaintConfig.class) {
			return config.paintConfig;
		}
		if (type == TextConfig.class) {
			return config.textConfig;
		}
		if (type == PortConfig.class) {
			return config.portConfig;
		}
		if (type == PointProvider.class) {
			return config.pointProvider;
		}
		if (type == ConfigListener.class) {
			return config.configListener;
		}
		if (type == HintConfig.class) {
			return config.hintConfig;
		}
		if (type == BendConfig.class) {
			return config.bendConfig;
		}
		if (type == ContentConfig.class) {
			return config.contentConfig;
		}
		return null;
	}
	
	
	RealizerConfig getDefaultConfiguration() {
		return defaultConfig;
	}
	
	/**
	 * Unlike lookupInstance, an unknown name is an error here rather than a null result.
	 */
	RealizerConfig getConfiguration(String name) {
		RealizerConfig result = (RealizerConfig) configurations.get(name);
		
		if (result == null) {
			throw new IllegalArgumentException(
				"Given configuration for GenericNodeRealizer does not exist: \"" + name + "\"");
		}
		return result;
	}

	public void setConfiguration(NodeRealizerHolder realizer, String name) {
		RealizerConfig newConfig = getConfiguration(name);
		
		// Re-setting the configuration a holder already has skips the listener, refresh and
		// invalidation entirely.
		if (realizer.config != newConfig) {
			realizer.config = newConfig;

			applyConfiguration(realizer);
		}
	}
	
	public Set getConfigurationNames() {
		return configurationNames;
	}
	
	/**
	 * Holders that already reference the removed configuration keep it, since only the map entry
	 * is dropped.
	 */
	public void removeConfiguration(String name) {
		configurations.remove(name);
	}
	
	/**
	 * The listener runs before refresh and invalidate so the holder is redrawn with whatever the
	 * listener changed.
	 */
	static void applyConfiguration(NodeRealizerHolder realizer) {
		// see if there is a dedicated config listener
		ConfigListener configListener = realizer.config.configListener;

		if (configListener != null) {
			configListener.configure(realizer);
		}
		
		realizer.refresh();
		realizer.invalidate();
	}

	/**
	 * The configuration built here is not registered, so it is not visible through the name set or
	 * lookup methods.
	 */
	static void applyNewConfiguration(NodeRealizerHolder realizer, String name, Map configurationSnapshot) {
		realizer.config = createConfiguration(name, configurationSnapshot);
		applyConfiguration(realizer);
	}
	
	/**
	 * Each entry is fetched by its class key and cast, so a value stored under the wrong class key
	 * throws ClassCastException.
	 */
	private static RealizerConfig createConfiguration(String name, Map map) {
		RealizerConfig config = new RealizerConfig(name);
		
		config.labelConfig = (LabelConfig) map.get(LabelConfig.class);
		config.shapeConfig = (ShapeConfig) map.get(ShapeConfig.class); 
		config.fillConfig = (FillConfig) map.get(FillConfig.class); 
		config.lineConfig = (LineConfig) map.get(LineConfig.class); 
		config.arrowConfig = (ArrowConfig) map.get(ArrowConfig.class); 
		config.decorationConfig = (DecorationConfig) map.get(DecorationConfig.class); 
		config.extraConfig = (ExtraConfig) map.get(ExtraConfig.class); 
		config.boundsListener = (BoundsListener) map.get(BoundsListener.class);
		config.modelConfig = (ModelConfig) map.get(ModelConfig.class);
		config.paintConfig = (PaintConfig) map.get(PaintConfig.class);
		config.textConfig  = (TextConfig) map.get(TextConfig.class);
		config.portConfig  = (PortConfig) map.get(PortConfig.class);
		config.pointProvider  = (PointProvider) map.get(PointProvider.class);
		config.configListener = (ConfigListener) map.get(ConfigListener.class);
		config.hintConfig = (HintConfig) map.get(HintConfig.class);
		config.bendConfig = (BendConfig) map.get(BendConfig.class);
		config.contentConfig = (ContentConfig) map.get(ContentConfig.class);
		
		return config;
	}
}
