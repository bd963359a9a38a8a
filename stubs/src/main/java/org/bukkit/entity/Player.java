// Stand-in for the Bukkit API: only what SimpleFly calls.
package org.bukkit.entity;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.command.CommandSender;

public class Player extends Entity implements CommandSender {
    private final String name;
    private final Set<String> permissions = new HashSet<>();
    private GameMode gameMode = GameMode.SURVIVAL;
    private boolean allowFlight;
    private boolean flying;
    private float flySpeed = 0.1f;

    /** A player who holds just these permissions; their names compare case-insensitively. */
    public Player(String name, String... permissions) {
        this.name = name;
        for (String permission : permissions) {
            this.permissions.add(permission.toLowerCase());
        }
    }

    public String getName() {
        return name;
    }

    public boolean isOnline() {
        return Bukkit.getServer().getPlayer(name) == this;
    }

    public void sendMessage(String message) {
        System.out.println("[" + name + "] " + message);
    }

    public boolean hasPermission(String name) {
        return permissions.contains(name.toLowerCase());
    }

    public GameMode getGameMode() {
        return gameMode;
    }

    public void setGameMode(GameMode gameMode) {
        this.gameMode = gameMode;
    }

    public boolean getAllowFlight() {
        return allowFlight;
    }

    /** Taking flight away also lands the player. */
    public void setAllowFlight(boolean allowFlight) {
        this.allowFlight = allowFlight;
        flying &= allowFlight;
    }

    public boolean isFlying() {
        return flying;
    }

    public void setFlying(boolean flying) {
        this.flying = flying;
    }

    public float getFlySpeed() {
        return flySpeed;
    }

    /**
     * Any float is stored here, unlike Bukkit, which throws IllegalArgumentException for a speed
     * outside -1 to 1.
     */
    public void setFlySpeed(float flySpeed) {
        this.flySpeed = flySpeed;
    }
}
