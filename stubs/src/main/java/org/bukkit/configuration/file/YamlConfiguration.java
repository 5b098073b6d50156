// Stand-in for Bukkit's YamlConfiguration (not the real one).
package org.bukkit.configuration.file;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;

/**
 * A configuration read from and written to YAML by SnakeYAML. Serializable
 * objects are written as maps whose "==" key holds the class name, and are
 * turned back into objects by the class's static deserialize(Map) method.
 */
public class YamlConfiguration extends FileConfiguration {

    private static final String CLASS_KEY = "==";

    public YamlConfiguration() {
    }

    /** Reads the file; a missing or unreadable file gives an empty configuration. */
    public static YamlConfiguration loadConfiguration(File file) {
        if (!file.isFile()) {
            return new YamlConfiguration();
        }
        try (InputStream in = new FileInputStream(file)) {
            return load(in);
        } catch (IOException | RuntimeException e) {
            // This stub prints errors to System.err; Bukkit logs them as severe through its
            // logger.
            System.err.println("Cannot load " + file + ": " + e);
            return new YamlConfiguration();
        }
    }

    /** Reads the stream as UTF-8; unreadable contents give an empty configuration. */
    public static YamlConfiguration loadConfiguration(InputStream in) {
        try {
            return load(in);
        } catch (IOException | RuntimeException e) {
            System.err.println("Cannot load configuration: " + e);
            return new YamlConfiguration();
        }
    }

    private static YamlConfiguration load(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, read);
        }
        YamlConfiguration config = new YamlConfiguration();
        config.loadFromString(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
        return config;
    }

    @Override
    public String saveToString() {
        Map<String, Object> values = toYamlMap(getValues(false));
        if (values.isEmpty()) {
            return "";
        }
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        options.setIndent(2);
        return new Yaml(options).dump(values);
    }

    @Override
    public void loadFromString(String contents) {
        Object data = new Yaml(new SafeConstructor(new LoaderOptions())).load(contents);
        if (data != null && !(data instanceof Map)) {
            // This stub throws IllegalArgumentException; Bukkit throws the checked
            // InvalidConfigurationException.
            throw new IllegalArgumentException("The top level of the YAML is not a map");
        }
        if (data != null) {
            fill(this, (Map<?, ?>) data);
        }
    }

    /** Puts the loaded map into the section: plain maps become sections, keys become Strings. */
    private static void fill(ConfigurationSection section, Map<?, ?> data) {
        for (Map.Entry<?, ?> entry : data.entrySet()) {
            String key = String.valueOf(entry.getKey());
            Object value = entry.getValue();
            if (value instanceof Map && !((Map<?, ?>) value).containsKey(CLASS_KEY)) {
                fill(section.createSection(key), (Map<?, ?>) value);
            } else {
                section.set(key, fromYaml(value));
            }
        }
    }

    /** Turns a loaded value into its Java form: "==" maps become objects, lists become ArrayLists. */
    private static Object fromYaml(Object value) {
        if (value instanceof Map) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                if (!CLASS_KEY.equals(entry.getKey())) {
                    map.put(String.valueOf(entry.getKey()), fromYaml(entry.getValue()));
                }
            }
            Object className = ((Map<?, ?>) value).get(CLASS_KEY);
            return className == null ? map : deserialize(String.valueOf(className), map);
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object element : (List<?>) value) {
                list.add(fromYaml(element));
            }
            return list;
        }
        return value;
    }

    private static Object deserialize(String className, Map<String, Object> args) {
        try {
            // Only a static deserialize(Map) is tried here. Bukkit's ConfigurationSerialization
            // also accepts valueOf(Map) or a Map constructor and resolves registered aliases.
            Method method = findClass(className).getMethod("deserialize", Map.class);
            return method.invoke(null, args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot deserialize " + className + ": " + e, e);
        }
    }

    private static Class<?> findClass(String className) throws ClassNotFoundException {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader != null) {
            try {
                return Class.forName(className, true, loader);
            } catch (ClassNotFoundException e) {
                // fall back to this class's own loader
            }
        }
        return Class.forName(className);
    }

    private static Map<String, Object> toYamlMap(Map<?, ?> values) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (Map.Entry<?, ?> entry : values.entrySet()) {
            map.put(String.valueOf(entry.getKey()), toYaml(entry.getValue()));
        }
        return map;
    }

    /** Turns a value into plain maps, lists, strings, numbers and booleans for SnakeYAML. */
    private static Object toYaml(Object value) {
        if (value instanceof ConfigurationSection) {
            return toYamlMap(((ConfigurationSection) value).getValues(false));
        }
        if (value instanceof ConfigurationSerializable) {
            Map<String, Object> map = new LinkedHashMap<>();
            // This stub always writes the class name; Bukkit writes the @SerializableAs alias when
            // the class has one.
            map.put(CLASS_KEY, value.getClass().getName());
            map.putAll(toYamlMap(((ConfigurationSerializable) value).serialize()));
            return map;
        }
        if (value instanceof Map) {
            return toYamlMap((Map<?, ?>) value);
        }
        if (value instanceof Object[] || value instanceof Collection) {
            Collection<?> elements = value instanceof Object[]
                    ? Arrays.asList((Object[]) value) : (Collection<?>) value;
            List<Object> list = new ArrayList<>();
            for (Object element : elements) {
                list.add(toYaml(element));
            }
            return list;
        }
        if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }
        return value.toString();
    }
}
