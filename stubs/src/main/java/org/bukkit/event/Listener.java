// Stand-in for the Bukkit API: only what SimpleFly calls.
package org.bukkit.event;

public interface Listener {
}
