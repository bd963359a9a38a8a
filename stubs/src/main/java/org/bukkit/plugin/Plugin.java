// Stand-in for the Bukkit API: only what SimpleFly calls.
package org.bukkit.plugin;

public interface Plugin {
}
