// Stand-in for Bukkit's RemoteConsoleCommandSender (not the real one).
package org.bukkit.command;

public interface RemoteConsoleCommandSender extends CommandSender {
}
