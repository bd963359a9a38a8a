package com.caltafen.SimpleFly.events;

import com.caltafen.SimpleFly.Main;

import org.bukkit.GameMode;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;

public class EntityDamageByEntity implements Listener {

    private final Main plugin = Main.instance;

    /**
     * A hit by a damager who may fly and holds Fly.invincible is cancelled when the Invincible
     * config flag is true. So is a hit by a mob on a player who may fly, holds Fly.invincible and
     * is not in creative. A hit where neither side is a player is left alone.
     */
    @EventHandler
    public void onHit(final EntityDamageByEntityEvent e) {
        final Entity dmgr = e.getDamager();
        if (!(dmgr instanceof Player) && !(e.getEntity() instanceof Player)) return;
        final Player player = (Player) (dmgr instanceof Player ? dmgr : e.getEntity());
        if (dmgr instanceof Player) {
            if (player.getAllowFlight()) {
                if (player.hasPermission("Fly.invincible")) {
                    // When Invincible is true the damager is told the hit was blocked, with
                    // {prefix} replaced by the shared chat prefix.
                    if (plugin.getConfig().getBoolean("Invincible")) {
                        player.sendMessage(plugin.getConfig().getString("Messages.You_Cant_Hit_This_Player").replace("&", "§")
                                .replace("{prefix}", Main.chatprefix));
                    }
                    e.setCancelled(plugin.getConfig().getBoolean("Invincible"));
                }
            }
        } else {
                if (player.getAllowFlight()) {
                    if (player.hasPermission("Fly.invincible")) {
                        if (player.getGameMode() == GameMode.CREATIVE) return;
                        e.setCancelled(plugin.getConfig().getBoolean("Invincible"));
                    }
            }
        }
    }
}
