/*
 * Checks the shared ConfigurationRegistry. A named configuration maps types to instances, and
 * setting it on a NodeRealizerHolder runs its ConfigListener, refreshes the view and invalidates
 * the holder, but only when the name actually changes.
 */
package app.table;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

import app.table.config.PortConfig;

class ConfigurationRegistryTest {
  static { System.setProperty("java.awt.headless", "true"); }

  @Test
  void appliesNamedConfigurationsOnlyOnChange() {
    ConfigurationRegistry registry = ConfigurationRegistry.INSTANCE;
    // Fetched before the add, this set still reflects the later addition and removal.
    Set names = registry.getConfigurationNames();
    List calls = new ArrayList();
    TableView view = new TableView() {
      public void refresh() {
        calls.add("refresh");
      }
    };
    NodeRealizerHolder holder = new NodeRealizerHolder(view) {
      void invalidate() {
        calls.add("invalidate");
        super.invalidate();
      }
    };
    assertSame(registry.getDefaultConfiguration(), holder.config);
    PortConfig port = new PortConfig() {};
    Map map = registry.newMap();
    map.put(PortConfig.class, port);
    map.put(ConfigListener.class, (ConfigListener) h -> calls.add("configure " + h.config.name));
    registry.addConfiguration("round", map);
    assertTrue(names.contains("round"));
    assertSame(port, registry.lookupInstance("round", PortConfig.class));
    assertNull(registry.lookupInstance("round", LabelConfig.class));
    assertNull(registry.lookupInstance("none", PortConfig.class));

    registry.setConfiguration(holder, "round");
    registry.setConfiguration(holder, "round");
    // The second call with the same name adds nothing; the order is listener, view refresh, then
    // invalidate.
    assertEquals(List.of("configure round", "refresh", "invalidate"), calls);
    assertFalse(holder.valid);

    // INSTANCE is shared, so the test removes its entry; after that the name is unknown and
    // setting it throws.
    registry.removeConfiguration("round");
    assertFalse(names.contains("round"));
    assertThrows(IllegalArgumentException.class, () -> registry.setConfiguration(holder, "round"));
  }
}
