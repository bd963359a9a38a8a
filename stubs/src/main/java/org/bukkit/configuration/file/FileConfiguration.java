// Stand-in for the Bukkit API: only what SimpleFly calls.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
    private final File file;
    private Map<String, Object> values;
    private Map<String, Object> defaults;
    private boolean copyDefaults;

    public FileConfiguration(File file, InputStream defaults) {
        this.file = file;
        try (InputStream in = file.exists() ? new FileInputStream(file) : null; defaults) {
            this.values = orEmpty(in == null ? null : new Yaml().load(in));
            this.defaults = orEmpty(new Yaml().load(defaults));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static Map<String, Object> orEmpty(Map<String, Object> map) {
        return map == null ? new LinkedHashMap<>() : map;
    }

    public FileConfiguration options() {
        return this;
    }

    /** With true, save writes every default that the file lacks. */
    public FileConfiguration copyDefaults(boolean copyDefaults) {
        this.copyDefaults = copyDefaults;
        return this;
    }

    /** A dotted path reads a nested key; a key that the file lacks is read from the defaults. */
    private Object get(String path) {
        Object value = find(values, path);
        return value != null ? value : find(defaults, path);
    }

    private static Object find(Object node, String path) {
        for (String key : path.split("\\.")) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return node;
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    public boolean getBoolean(String path) {
        return Boolean.TRUE.equals(get(path));
    }

    /**
     * Writes back to the file it was read from, whereas Bukkit's FileConfiguration.save takes the
     * target file as an argument.
     */
    public void save() {
        if (copyDefaults) {
            fill(values, defaults);
        }
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        try {
            file.getParentFile().mkdirs();
            Files.writeString(file.toPath(), new Yaml(options).dump(values));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static void fill(Map<String, Object> into, Map<String, Object> from) {
        from.forEach((key, value) -> {
            Object had = into.putIfAbsent(key, value);
            if (had instanceof Map && value instanceof Map) {
                fill((Map<String, Object>) had, (Map<String, Object>) value);
            }
        });
    }
}
