// Stand-in for Bukkit's FixedMetadataValue (not the real one): a value kept on an entity by a plugin.
package org.bukkit.metadata;

import org.bukkit.plugin.Plugin;

public class FixedMetadataValue implements MetadataValue {
    private final Plugin owner;
    private final Object value;

    public FixedMetadataValue(Plugin owner, Object value) {
        this.owner = owner;
        this.value = value;
    }

    public Object value() {
        return value;
    }

    public double asDouble() {
        return value instanceof Number ? ((Number) value).doubleValue() : 0;
    }

    public Plugin getOwningPlugin() {
        return owner;
    }
}
