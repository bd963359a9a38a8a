/*
 * Cancels fall damage to a flying, non-creative player holding fly.falldamage or fly.invincible
 * when the Disable-Fall-Damage config flag is true, and then tells that player with a configured
 * message.
 */
package com.caltafen.SimpleFly.events;

import com.caltafen.SimpleFly.Main;

import org.bukkit.GameMode;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;

public class EntityDamage implements Listener {

    private final Main plugin = Main.instance;

    @EventHandler
    public void onEntityDamage(EntityDamageEvent e) {
        if(!(e.getEntity() instanceof Player)) return;
        final Player dmgd = (Player) e.getEntity();
        if(dmgd.isFlying() && (dmgd.getGameMode() != GameMode.CREATIVE)) {
            if(e.getCause().equals(EntityDamageEvent.DamageCause.FALL) && (dmgd.hasPermission("fly.falldamage") || dmgd.hasPermission("fly.invincible"))) {
                // Cancellation follows the flag directly, so a false flag sets cancelled to false
                // and can undo another listener's earlier cancel.
                e.setCancelled(plugin.getConfig().getBoolean("Disable-Fall-Damage"));
                if (plugin.getConfig().getBoolean("Disable-Fall-Damage")) {
                    dmgd.sendMessage(plugin.getConfig().getString("Messages.Fall_Damage_Removed").replace("&", "§"));
                }
            }
        }
    }
}
