// Stand-in for the Bukkit API: only what SimpleFly calls.
package org.bukkit;

public enum GameMode {
    SURVIVAL, CREATIVE
}
