// Stand-in for Bukkit's ConfigurationSerializable (not the real one).
package org.bukkit.configuration.serialization;

import java.util.Map;

/**
 * An object that can be saved in a configuration. It must also have a
 * {@code public static X deserialize(Map<String, Object>)} method to be read back.
 */
public interface ConfigurationSerializable {

    Map<String, Object> serialize();
}
