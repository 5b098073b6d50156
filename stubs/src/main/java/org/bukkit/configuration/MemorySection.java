// Stand-in for Bukkit's MemorySection (not the real one).
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A configuration section kept in memory. Keys keep their insertion order;
 * nested sections are MemorySections too. Missing paths are looked up in the
 * defaults set on this section or on one of its parents.
 */
public class MemorySection implements ConfigurationSection {

    private final Map<String, Object> map = new LinkedHashMap<>();
    private final MemorySection parent;
    private final String name;
    private ConfigurationSection defaults;

    /**
     * Public and usable on its own here; Bukkit's constructor is protected and throws
     * IllegalStateException unless the object is a Configuration.
     */
    public MemorySection() {
        this(null, "");
    }

    private MemorySection(MemorySection parent, String name) {
        this.parent = parent;
        this.name = name;
    }

    public void setDefaults(ConfigurationSection defaults) {
        this.defaults = defaults;
    }

    @Override
    public Set<String> getKeys(boolean deep) {
        // deep is ignored in this stub, and only this section's own keys come back; Bukkit with
        // deep true also lists nested keys as dotted paths.
        return new LinkedHashSet<>(map.keySet());
    }

    @Override
    public Map<String, Object> getValues(boolean deep) {
        // deep is ignored here too; Bukkit with deep true also returns nested values under dotted
        // paths.
        return new LinkedHashMap<>(map);
    }

    @Override
    public Object get(String path) {
        if (path.isEmpty()) {
            return this;
        }
        MemorySection holder = holder(path, false);
        Object value = holder == null ? null : holder.map.get(lastKey(path));
        return value != null ? value : getDefault(path);
    }

    @Override
    public void set(String path, Object value) {
        MemorySection holder = holder(path, value != null);
        if (holder == null) {
            return;
        }
        if (value == null) {
            holder.map.remove(lastKey(path));
        } else {
            holder.map.put(lastKey(path), value);
        }
    }

    @Override
    public ConfigurationSection createSection(String path) {
        MemorySection holder = holder(path, true);
        String key = lastKey(path);
        MemorySection section = new MemorySection(holder, key);
        holder.map.put(key, section);
        return section;
    }

    @Override
    public ConfigurationSection getConfigurationSection(String path) {
        Object value = get(path);
        return value instanceof ConfigurationSection ? (ConfigurationSection) value : null;
    }

    @Override
    public String getString(String path) {
        return getString(path, null);
    }

    @Override
    public String getString(String path, String def) {
        Object value = get(path);
        return value != null ? value.toString() : def;
    }

    @Override
    public int getInt(String path) {
        return getInt(path, 0);
    }

    @Override
    public int getInt(String path, int def) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).intValue() : def;
    }

    @Override
    public double getDouble(String path) {
        return getDouble(path, 0.0);
    }

    @Override
    public double getDouble(String path, double def) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).doubleValue() : def;
    }

    @Override
    public boolean getBoolean(String path) {
        Object value = get(path);
        return value instanceof Boolean ? (Boolean) value : false;
    }

    @Override
    public List<String> getStringList(String path) {
        List<String> result = new ArrayList<>();
        List<?> list = getList(path);
        if (list != null) {
            for (Object element : list) {
                if (element instanceof String || element instanceof Number
                        || element instanceof Boolean || element instanceof Character) {
                    result.add(String.valueOf(element));
                }
            }
        }
        return result;
    }

    @Override
    public List<?> getList(String path) {
        Object value = get(path);
        if (value instanceof ArrayList) {
            return (ArrayList<?>) value;
        }
        if (value instanceof List) {
            return new ArrayList<>((List<?>) value);
        }
        // Arrays come back as lists in this stub; Bukkit's getList only returns values that are
        // Lists.
        if (value instanceof Object[]) {
            return new ArrayList<>(Arrays.asList((Object[]) value));
        }
        return null;
    }

    /** The section holding the last key of the path, or null when absent and not created. */
    private MemorySection holder(String path, boolean create) {
        MemorySection section = this;
        int start = 0;
        int dot;
        while ((dot = path.indexOf('.', start)) >= 0) {
            String key = path.substring(start, dot);
            Object child = section.map.get(key);
            if (!(child instanceof MemorySection)) {
                if (!create) {
                    return null;
                }
                child = new MemorySection(section, key);
                section.map.put(key, child);
            }
            section = (MemorySection) child;
            start = dot + 1;
        }
        return section;
    }

    private static String lastKey(String path) {
        return path.substring(path.lastIndexOf('.') + 1);
    }

    /** Looks the path up in the defaults of this section, then of each parent. */
    private Object getDefault(String path) {
        String fullPath = path;
        for (MemorySection section = this; section != null; section = section.parent) {
            if (section.defaults != null) {
                Object value = section.defaults.get(fullPath);
                if (value != null) {
                    return value;
                }
            }
            fullPath = section.name + "." + fullPath;
        }
        return null;
    }
}
