/*
 * Plugin entry point: on enable it stores itself in a static field, reads the chat prefix from
 * config, registers three event listeners, binds the fly command to a Fly executor and saves the
 * config with defaults copied in; on disable it only logs to the console. The static instance,
 * prefix and chatprefix fields are shared state: Fly reads chatprefix for every reply and
 * reassigns it on reload.
 */
package com.caltafen.SimpleFly;

import com.caltafen.SimpleFly.commands.Fly;
import com.caltafen.SimpleFly.events.ChangeWorld;
import com.caltafen.SimpleFly.events.EntityDamage;
import com.caltafen.SimpleFly.events.EntityDamageByEntity;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener{
	/**
	 * Console sender, fetched once in the constructor and used only for the enable and disable log
	 * lines.
	 */
	ConsoleCommandSender cs;
	public Main(){
		this.cs = Bukkit.getServer().getConsoleSender();
	}
	public static Main instance;
	/**
	 * Fixed console prefix built from § colour codes; unlike chatprefix it is not read from config
	 * and never changes.
	 */
	public static String prefix = "§f["+"§b"+"SimpleFly"+"§f] ";
	public static String chatprefix;
	
	
	public void onEnable(){
		instance = this;
		// Read at enable and again by /fly reload, with & turned into § so config colour codes render.
		chatprefix = getConfig().getString("ChatPrefix").replace("&", "§");
		this.registerEvents(this,new ChangeWorld(),new EntityDamage(),new EntityDamageByEntity());
		this.getCommand("fly").setExecutor(new Fly(this));
		this.cs.sendMessage(Main.prefix + ChatColor.GREEN + "Plugin enabled");
		this.cs.sendMessage(Main.prefix + ChatColor.DARK_AQUA + "Plugin made by exampledev");
		getConfig().options().copyDefaults(true);
		saveConfig();
	}
	public void onDisable(){
		this.cs.sendMessage(Main.prefix + ChatColor.RED + "Plugin disabled");
	}

	/**
	 * Registers each given listener with the server's plugin manager under the given plugin;
	 * onEnable passes the plugin itself plus the three event listeners.
	 */
	public static void registerEvents(Plugin plugin, Listener... listeners) {
		for (final Listener listener: listeners){
			Bukkit.getServer().getPluginManager().registerEvents(listener, plugin);
		}
	}
	/**
	 * The fly command's executor is set to Fly in onEnable, so /fly is answered there rather than
	 * by this method.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String label,
			String[] args) {
		return false;
	}
}
