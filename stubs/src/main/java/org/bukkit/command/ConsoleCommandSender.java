// Stand-in for the Bukkit API: only what SimpleFly calls.
package org.bukkit.command;

public class ConsoleCommandSender implements CommandSender {
    public void sendMessage(String message) {
        System.out.println(message);
    }

    /** The console holds every permission, as on a server. */
    public boolean hasPermission(String name) {
        return true;
    }
}
