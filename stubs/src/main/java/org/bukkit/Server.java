// Stand-in for the Bukkit server: it loads one plug-in, runs its commands and events, and its
// console (main) does a server's part so that each job can be run by hand.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
    private final Map<String, Player> players = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    private final ConsoleCommandSender console = new ConsoleCommandSender();
    private final PluginManager pluginManager = new PluginManager();
    private final File pluginsFolder;
    private JavaPlugin plugin;

    public Server(File pluginsFolder) {
        this.pluginsFolder = pluginsFolder;
    }

    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    /**
     * Only a player whose whole name matches, in any case, is found here; Bukkit's getPlayer also
     * falls back to the online player whose name best starts with the given text.
     */
    public Player getPlayer(String name) {
        return players.get(name);
    }

    /** Reads plugin.yml through the loader, builds the main class, gives it plugins/NAME/ and enables it. */
    @SuppressWarnings("unchecked")
    public void load(ClassLoader loader) throws ReflectiveOperationException {
        Map<String, Object> description = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
        Bukkit.setServer(this);
        plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getConstructor().newInstance();
        plugin.init((Map<String, Map<String, Object>>) description.get("commands"),
                new File(pluginsFolder, (String) description.get("name")), loader);
        plugin.onEnable();
    }

    public void stop() {
        plugin.onDisable();
    }

    /** A typed command: its name, with or without the slash, then its arguments. */
    public void dispatch(CommandSender sender, String... words) {
        String label = words[0].replaceFirst("^/", "");
        PluginCommand command = plugin.getCommand(label);
        if (command == null) {
            sender.sendMessage("Unknown command.");
            return;
        }
        try {
            command.execute(sender, label, Arrays.copyOfRange(words, 1, words.length));
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    private Player online(String name) {
        return Objects.requireNonNull(getPlayer(name), () -> name + " is not online");
    }

    /** One console line; the README lists its words. */
    public void line(String line) {
        String[] words = line.trim().split("\\s+");
        switch (words[0]) {
            case "join" -> players.put(words[1], new Player(words[1], Arrays.copyOfRange(words, 2, words.length)));
            case "chat" -> dispatch(online(words[1]), Arrays.copyOfRange(words, 2, words.length));
            case "gamemode" -> online(words[1]).setGameMode(GameMode.valueOf(words[2].toUpperCase()));
            case "flying" -> online(words[1]).setFlying(Boolean.parseBoolean(words[2]));
            case "world" -> pluginManager.callEvent(new PlayerChangedWorldEvent(online(words[1])));
            case "fall" -> System.out.println("cancelled: " + pluginManager.callEvent(
                    new EntityDamageEvent(online(words[1]), EntityDamageEvent.DamageCause.FALL)).isCancelled());
            case "hit" -> System.out.println("cancelled: " + pluginManager.callEvent(new EntityDamageByEntityEvent(
                    Objects.requireNonNullElse(getPlayer(words[1]), new Entity()),
                    Objects.requireNonNullElse(getPlayer(words[2]), new Entity()))).isCancelled());
            case "list" -> players.values().forEach(p -> System.out.println(p.getName() + " " + p.getGameMode()
                    + " allow-flight=" + p.getAllowFlight() + " flying=" + p.isFlying() + " fly-speed=" + p.getFlySpeed()));
            default -> dispatch(console, words);
        }
    }

    /** Starts with the plug-in jar named first, reads console lines until stop or the end of input, then stops. */
    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("plugins"));
        server.load(new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()}, Server.class.getClassLoader()));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop");) {
            try {
                server.line(line);
            } catch (RuntimeException e) {
                System.out.println("Cannot do that: " + e.getMessage());
            }
        }
        server.stop();
    }
}
