// Stand-in for Bukkit's ConsoleCommandSender (not the real one).
package org.bukkit.command;

public interface ConsoleCommandSender extends CommandSender {
}
