/*
 * Takes flight away from a non-creative player who could fly and changes worlds, if
 * Disable-Fly-On-World-Change is true in config and the player lacks fly.worldchange.
 */
package com.caltafen.SimpleFly.events;

import com.caltafen.SimpleFly.Main;

import org.bukkit.GameMode;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerChangedWorldEvent;

public class ChangeWorld implements Listener {

    /**
     * Captured at construction, so Main.instance must already be set when this listener is built.
     */
    private final Main plugin = Main.instance;

    @EventHandler
    public void onWorldChange(PlayerChangedWorldEvent e) {
        final Player p = e.getPlayer();
        if(plugin.getConfig().getBoolean("Disable-Fly-On-World-Change")) {
            if((p.getGameMode() != GameMode.CREATIVE) && p.getAllowFlight() && !(p.hasPermission("fly.worldchange"))) {
                p.setAllowFlight(false);
                p.setFlying(false);
                return;
            }
        }
    }
}
