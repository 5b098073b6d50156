// Stand-in for Bukkit's MetadataValue (not the real one).
package org.bukkit.metadata;

import org.bukkit.plugin.Plugin;

public interface MetadataValue {
    Object value();

    double asDouble();

    Plugin getOwningPlugin();
}
