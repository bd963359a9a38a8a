// Stand-in for the Bukkit API: only what SimpleFly calls.
package org.bukkit.plugin.java;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;

public class JavaPlugin implements Plugin {
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private File dataFolder;
    private ClassLoader loader;
    private FileConfiguration config;

    /** Called by the server once it has built the plug-in: the commands of plugin.yml and where its files are. */
    public void init(Map<String, Map<String, Object>> commands, File dataFolder, ClassLoader loader) {
        commands.forEach((name, entry) -> this.commands.put(name.toLowerCase(), new PluginCommand(name, (String) entry.get("usage"))));
        this.dataFolder = dataFolder;
        this.loader = loader;
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public PluginCommand getCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    /** Reads config.yml from the data folder again, with the jar's config.yml as its defaults. */
    public void reloadConfig() {
        config = new FileConfiguration(new File(dataFolder, "config.yml"), loader.getResourceAsStream("config.yml"));
    }

    public void saveConfig() {
        getConfig().save();
    }
}
