/*
 * Bukkit command handler that stores the plugin given at construction and returns false for every
 * invocation.
 */
package rpg.extreme.extremeclasses.commands;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

import rpg.extreme.extremeclasses.ExtremeClasses;

public class CommandMRegion implements CommandExecutor {

	ExtremeClasses plugin;

	public CommandMRegion(ExtremeClasses plugin) {
		this.plugin = plugin;
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command command,
			String label, String[] args) {
		// False tells Bukkit the command was misused, so the server shows its registered usage
		// message.
		return false;
	}

}
