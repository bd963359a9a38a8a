/*
 * Handles the fly command for players: with no arguments it toggles the sender's own flight, help
 * prints a menu, reload re-reads the config, check reports whether another player may fly, speed
 * sets fly speed, and any other single argument toggles flight for the named player. Each branch
 * checks its own permission, then replies with a message taken from config, with & turned into §
 * and {prefix}, {player}, {sender} or {speed} filled in. Non-player senders are refused at once.
 */
package com.caltafen.SimpleFly.commands;

import com.caltafen.SimpleFly.Main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Command executor that keeps the plugin only to reach its config.
 */
public class Fly implements CommandExecutor {
	private final Main plugin;
	public Fly(final Main instance){
		this.plugin = instance;
	}
	/**
	 * Returns true when a reply was sent; returning false, as on missing arguments or unmatched
	 * input, makes Bukkit print the command's usage text.
	 */
	public boolean onCommand(final CommandSender sender, final Command cmd, final String label,
			String[] args) {
		if (sender instanceof Player){
			final Player p =  (Player) sender;
			// Sender's name, used for {player} in self messages and for {sender} in messages sent
			// to a target.
			final String jugador = p.getName();
			// With no arguments every path in this block returns, so the code below that reads
			// args[0] only runs when at least one argument was given.
			if(cmd.getName().equalsIgnoreCase("fly") && args.length == 0){
				if(!sender.hasPermission("fly.fly")){
					sender.sendMessage(plugin.getConfig().getString("Messages.No_permission").replace("&", "§").replace("{prefix}", Main.chatprefix));
					return true;
				}
				// setAllowFlight only permits flying, it does not lift the player, so turning it
				// on lets them start flying themselves and turning it off ends it.
				if(!p.getAllowFlight()){
						sender.sendMessage(plugin.getConfig().getString("Messages.Start_fly").replace("&", "§").replace("{player}", jugador).replace("{prefix}", Main.chatprefix));
						p.setAllowFlight(true);
						return true;
				}else{
					if(!sender.hasPermission("fly.fly")){
						sender.sendMessage(plugin.getConfig().getString("Messages.No_permission").replace("&", "§").replace("{prefix}", Main.chatprefix));
						return true;
					}
					if(p.getAllowFlight()){
						sender.sendMessage(plugin.getConfig().getString("Messages.Stop_fly").replace("&", "§").replace("{player}", jugador).replace("{prefix}", Main.chatprefix));
						p.setAllowFlight(false);
						return true;
					}
				}
			}
			// Subcommand names are matched ignoring case, so HELP and Help also work; help lists
			// each form with its description from the Helpmenu section of config.
			if (args[0].equalsIgnoreCase("help")) {
	            if (sender.hasPermission("fly.help")) {
	            	// The header text has no config key, but its & codes are converted the same
	            	// way as config text.
	            	sender.sendMessage("&b&l<&7&l&m----------&b&lSimpleFly&7&l&m----------&b&l>".replace("&", "§"));
	                sender.sendMessage(ChatColor.AQUA + "/fly help" + " " + plugin.getConfig().getString("Helpmenu.Sfhelp").replace("&", "§"));
	                sender.sendMessage(ChatColor.AQUA + "/fly reload" + " " + plugin.getConfig().getString("Helpmenu.Sfreload").replace("&", "§"));
	                sender.sendMessage(ChatColor.AQUA + "/fly" + " " + plugin.getConfig().getString("Helpmenu.Sfffly").replace("&", "§"));
	                sender.sendMessage(ChatColor.AQUA + "/fly (playername)" + " " + plugin.getConfig().getString("Helpmenu.Sffflyothers").replace("&", "§"));
	                sender.sendMessage(ChatColor.AQUA + "/fly speed (1-10)" + " " + plugin.getConfig().getString("Helpmenu.Sfspeed").replace("&", "§"));
	                sender.sendMessage(ChatColor.AQUA + "/fly check (player)" + " " + plugin.getConfig().getString("Helpmenu.Sfcheck").replace("&", "§"));
	                return true;
	            } else {
	              sender.sendMessage(plugin.getConfig().getString("Messages.No_permission").replace("&", "§").replace("{prefix}", Main.chatprefix));	
	              return true;
	            }
	        }
			if (args[0].equalsIgnoreCase("reload")) {
	            if (sender.hasPermission("fly.reload")) {
	                // reloadConfig re-reads the messages, and the prefix is read again as at enable.
	                this.plugin.reloadConfig();
	                Main.chatprefix = plugin.getConfig().getString("ChatPrefix").replace("&", "§");
	                // The confirmation already uses the prefix read just above.
	                sender.sendMessage(plugin.getConfig().getString("Messages.creloaded").replace("&", "§").replace("{prefix}", Main.chatprefix));
	                return true;
	            } else {
	              sender.sendMessage(plugin.getConfig().getString("Messages.No_permission").replace("&", "§").replace("{prefix}", Main.chatprefix));
	              return true;
	            }
	        }
			// For an online target, the choice between Fly_Check_No and Fly_Check_Yes comes from
			// the target's getAllowFlight.
			if(args[0].equalsIgnoreCase("check")){
				if(sender.hasPermission("fly.check")){
					// This needs a second argument naming the player to inspect; without one the
					// reply is Unknown_command and the usage text.
					if (args.length == 1){
						p.sendMessage(plugin.getConfig().getString("Messages.Unknown_command").replace("&", "§").replace("{prefix}", Main.chatprefix));
						return false;
					}
					// Looks up the player by the given name; a null result or an offline player
					// gets the not-online message with the typed name in {player}.
					final Player target = Bukkit.getServer().getPlayer(args[1]);
					if((target != null) && target.isOnline()){
						if(!target.getAllowFlight()){
							sender.sendMessage(plugin.getConfig().getString("Messages.Fly_Check_No").replace("&", "§").replace("{player}", target.getName()).replace("{prefix}", Main.chatprefix));
							return true;
						}
						if(target.getAllowFlight()){
							sender.sendMessage(plugin.getConfig().getString("Messages.Fly_Check_Yes").replace("&", "§").replace("{player}", target.getName()).replace("{prefix}", Main.chatprefix));
							return true;
						}
					}else{
						sender.sendMessage(plugin.getConfig().getString("Messages.Player_is_not_online_or_is_null").replace("&", "§").replace("{player}", args[1]).replace("{prefix}", Main.chatprefix));
					}
				}else{
					sender.sendMessage(plugin.getConfig().getString("Messages.No_permission").replace("&", "§").replace("{prefix}", Main.chatprefix));
					return true;
				}
			}
			// speed takes a number from 1 to 10 and sets fly speed to a tenth of it: speed 7 gives
			// 0.7f, and 10 gives 1.
			if (args[0].equalsIgnoreCase("speed")){
				if(sender.hasPermission("fly.speed")){
					int vel;
					if (args.length == 1){
		                p.sendMessage(plugin.getConfig().getString("Messages.Unknown_command").replace("&", "§").replace("{prefix}", Main.chatprefix));
		                return false;
					}
	                // Only exactly two arguments are handled; with three or more nothing in this
	                // block runs and the method ends by returning false.
	                if(args.length == 2) {
	                	// vel is set to 0 first so it has a value before the try; a parse failure
	                	// replies with Int_numb and returns.
	                	vel=0;
	                	try{
	                        vel = Integer.parseInt(args[1]);
	                   }catch (NumberFormatException e){
	                	   p.sendMessage(plugin.getConfig().getString("Messages.Int_numb").replace("&", "§"));
	               		return true;	
	                }
	                // Values of 11 or more are rejected before any speed is set, so 10 is the
	                // largest value accepted.
	                if(vel >= 11){
	                	p.sendMessage(plugin.getConfig().getString("Messages.Max_Speed").replace("&", "§").replace("{prefix}", Main.chatprefix));
	                	return true;
	                }
	                // Levels are tried from 10 down to 1, each behind its own permission test; a
	                // value is applied only when it reaches its own equality test, and a failed
	                // permission test on the way stops with No_permission.
	                if(!(p.hasPermission("fly.speed")|p.hasPermission("fly.speed.[10]"))){
	                	sender.sendMessage(plugin.getConfig().getString("Messages.No_permission").replace("&", "§").replace("{prefix}", Main.chatprefix));
	                	return true;
	                }
	                // Speed 10 maps to setFlySpeed(1), the top of Bukkit's fly speed range of -1
	                // to 1.
	                if(vel==10){
                		p.setFlySpeed(1);
                		// +vel+"" only turns the int into text, so {speed} shows the typed number,
                		// 10, rather than the float 1.0.
                		p.sendMessage(plugin.getConfig().getString("Messages.Fly_Speed").replace("&", "§").replace("{speed}", +vel+"").replace("{prefix}", Main.chatprefix));
	                	return true;
                	}
	                if(!(p.hasPermission("fly.speed")|p.hasPermission("fly.speed.[9]"))){
	                	sender.sendMessage(plugin.getConfig().getString("Messages.No_permission").replace("&", "§").replace("{prefix}", Main.chatprefix));
	                	return true;
	                }
	                if(vel==9){
                		p.setFlySpeed(0.9f);
                		p.sendMessage(plugin.getConfig().getString("Messages.Fly_Speed").replace("&", "§").replace("{speed}", +vel+"").replace("{prefix}", Main.chatprefix));
	                	return true;
                	}
	                if(!(p.hasPermission("fly.speed")|p.hasPermission("fly.speed.[8]"))){
	                	sender.sendMessage(plugin.getConfig().getString("Messages.No_permission").replace("&", "§").replace("{prefix}", Main.chatprefix));
	                	return true;
	                }
	                if(vel==8){
                		p.setFlySpeed(0.8f);
                		p.sendMessage(plugin.getConfig().getString("Messages.Fly_Speed").replace("&", "§").replace("{speed}", +vel+"").replace("{prefix}", Main.chatprefix));
	                	return true;
                	}
	                if(!(p.hasPermission("fly.speed")|p.hasPermission("fly.speed.[7]"))){
	                	sender.sendMessage(plugin.getConfig().getString("Messages.No_permission").replace("&", "§").replace("{prefix}", Main.chatprefix));
	                	return true;
	                }
	                if(vel==7){
                		p.setFlySpeed(0.7f);
                		p.sendMessage(plugin.getConfig().getString("Messages.Fly_Speed").replace("&", "§").replace("{speed}", +vel+"").replace("{prefix}", Main.chatprefix));
	                	return true;
                	}
	                if(!(p.hasPermission("fly.speed")|p.hasPermission("fly.speed.[6]"))){
	                	sender.sendMessage(plugin.getConfig().getString("Messages.No_permission").replace("&", "§").replace("{prefix}", Main.chatprefix));
	                	return true;
	                }
	                if(vel==6){
                		p.setFlySpeed(0.6f);
                		p.sendMessage(plugin.getConfig().getString("Messages.Fly_Speed").replace("&", "§").replace("{speed}", +vel+"").replace("{prefix}", Main.chatprefix));
	                	return true;
                	}
                	if(!(p.hasPermission("fly.speed")|p.hasPermission("fly.speed.[5]"))){
	                	sender.sendMessage(plugin.getConfig().getString("Messages.No_permission").replace("&", "§").replace("{prefix}", Main.chatprefix));
	                	return true;
	                }
                	if(vel==5){
                		p.setFlySpeed(0.5f);
                		p.sendMessage(plugin.getConfig().getString("Messages.Fly_Speed").replace("&", "§").replace("{speed}", +vel+"").replace("{prefix}", Main.chatprefix));
	                	return true;
                	}
                	if(!(p.hasPermission("fly.speed")|p.hasPermission("fly.speed.[4]"))){
	                	sender.sendMessage(plugin.getConfig().getString("Messages.No_permission").replace("&", "§").replace("{prefix}", Main.chatprefix));
	                	return true;
	                }
                	if(vel==4){
                		p.setFlySpeed(0.4f);
                		p.sendMessage(plugin.getConfig().getString("Messages.Fly_Speed").replace("&", "§").replace("{speed}", +vel+"").replace("{prefix}", Main.chatprefix));
	                	return true;
                	}
                	if(!(p.hasPermission("fly.speed")|p.hasPermission("fly.speed.[3]"))){
	                	sender.sendMessage(plugin.getConfig().getString("Messages.No_permission").replace("&", "§").replace("{prefix}", Main.chatprefix));
	                	return true;
	                }
                	if(vel==3){
                		p.setFlySpeed(0.3f);
                		p.sendMessage(plugin.getConfig().getString("Messages.Fly_Speed").replace("&", "§").replace("{speed}", +vel+"").replace("{prefix}", Main.chatprefix));
	                	return true;
                	}
                	if(!(p.hasPermission("fly.speed")|p.hasPermission("fly.speed.[2]"))){
	                	sender.sendMessage(plugin.getConfig().getString("Messages.No_permission").replace("&", "§").replace("{prefix}", Main.chatprefix));
	                	return true;
	                }
                	if(vel==2){
                		p.setFlySpeed(0.2f);
                		p.sendMessage(plugin.getConfig().getString("Messages.Fly_Speed").replace("&", "§").replace("{speed}", +vel+"").replace("{prefix}", Main.chatprefix));
	                	return true;
                	}
                	if(!(p.hasPermission("fly.speed")|p.hasPermission("fly.speed.[1]"))){
	                	sender.sendMessage(plugin.getConfig().getString("Messages.No_permission").replace("&", "§").replace("{prefix}", Main.chatprefix));
	                	return true;
	                }
                	// Speed 1 gives 0.1f, which is Bukkit's default fly speed, so 1 restores
                	// normal flying speed.
                	if(vel==1){
                		p.setFlySpeed(0.1f);
                		p.sendMessage(plugin.getConfig().getString("Messages.Fly_Speed").replace("&", "§").replace("{speed}", +vel+"").replace("{prefix}", Main.chatprefix));
	                	return true;
                	}
	                // Zero and negative numbers fall past every equality test and end here with
	                // Min_Speed.
	                if(vel<1){
	                	p.sendMessage(plugin.getConfig().getString("Messages.Min_Speed").replace("&", "§").replace("{prefix}", Main.chatprefix));
	                	return true;
	                }
	                }
				}else{
					// Without fly.speed the reply here is Unknown_command rather than
					// No_permission.
					sender.sendMessage(plugin.getConfig().getString("Messages.Unknown_command").replace("&", "§").replace("{prefix}", Main.chatprefix));
					return true;
				}
			}
			// Any single argument not answered above is taken as a player name.
			if(args.length == 1){
					// Toggling someone else needs fly.others; the sender gets the _others message
					// and the target gets Start_fly or Stop_fly, with {sender} set to the sender's
					// name.
					if(sender.hasPermission("fly.others")){
						final Player target = Bukkit.getServer().getPlayer(args[0]);
						if((target != null) && target.isOnline()){
							if(!target.getAllowFlight()){
								sender.sendMessage(plugin.getConfig().getString("Messages.Start_fly_others").replace("&", "§").replace("{player}", target.getName()).replace("{prefix}", Main.chatprefix));
								target.sendMessage(plugin.getConfig().getString("Messages.Start_fly").replace("&", "§").replace("{sender}", jugador).replace("{player}", target.getName()).replace("{prefix}", Main.chatprefix));
								// The target's new state is the opposite of what getAllowFlight
								// returned just above.
								target.setAllowFlight(true);
								return true;
							}else{
								if(target.getAllowFlight()){
									sender.sendMessage(plugin.getConfig().getString("Messages.Stop_fly_others").replace("&", "§").replace("{player}", target.getName()).replace("{prefix}", Main.chatprefix));
									target.sendMessage(plugin.getConfig().getString("Messages.Stop_fly").replace("&", "§").replace("{sender}", jugador).replace("{player}", target.getName()).replace("{prefix}", Main.chatprefix));
									target.setAllowFlight(false);
									return true;
								}
							}
						}else{
							sender.sendMessage(plugin.getConfig().getString("Messages.Player_is_not_online_or_is_null").replace("&", "§").replace("{player}", args[0]).replace("{prefix}", Main.chatprefix));
						}
					}else{
						sender.sendMessage(plugin.getConfig().getString("Messages.No_permission").replace("&", "§").replace("{prefix}", Main.chatprefix));
					}
					// Returning true here also covers the not-online and no-permission replies, so
					// Bukkit shows no usage text for them.
					return true;
				}
			// Reached with two or more arguments when no branch above returned, so Bukkit prints
			// the usage text.
			return false;
		}else {
			// Console and other non-player senders get a fixed message built from Main.prefix, not
			// from config.
			sender.sendMessage(Main.prefix + ChatColor.RED + "This command can not be run from the console");
			return true;
		}
	}


}
