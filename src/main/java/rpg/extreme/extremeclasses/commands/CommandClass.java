/*
 * Runs the /class command: with no arguments it shows the sender's class name, power source, level
 * range and raised multipliers. The sub-commands "noPermittedItems" and "permittedRecipes" print
 * the class lists, and "help" lists these commands. Each looks up the player's data, then their
 * class data, through the plugin's handlers. Non-player senders get an error, and an unknown first
 * argument returns false, which makes Bukkit show the command's usage.
 */
package rpg.extreme.extremeclasses.commands;

import java.text.DecimalFormat;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import rpg.extreme.extremeclasses.ExtremeClasses;
import rpg.extreme.extremeclasses.classes.ClassData;
import rpg.extreme.extremeclasses.players.PlayerData;

public class CommandClass implements CommandExecutor {

	ExtremeClasses plugin;
	
	public CommandClass(ExtremeClasses plugin) {
		this.plugin=plugin;
	}
	
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		// At most two decimals, with trailing zeros dropped, so 25.0 prints as "25".
		DecimalFormat dFormat = new DecimalFormat("#.##");
		if(args.length==0){
			if(!(sender instanceof Player)){
				sender.sendMessage(ChatColor.RED + "Este comando solo puede ser usado por un jugador.");
				return true;
			}
			Player player = (Player) sender;
			// The player is looked up again on the server by the sender's name to fetch their
			// data.
			PlayerData pData = plugin.getPlayersDataHandler().getPlayerData(plugin.getServer().getPlayer(sender.getName()));
			ClassData cData = plugin.getClassesDataHandler().getClassData(pData.getEntityClass());
			player.sendMessage(ChatColor.GREEN + "     "+ cData.getName()+"     ");
			player.sendMessage(ChatColor.DARK_GRAY + "-------------------");
			player.sendMessage(ChatColor.DARK_AQUA+ "Power Source: "+ChatColor.WHITE+cData.getPowerSource());
			player.sendMessage(ChatColor.DARK_AQUA+ "Nivel minimo: "+ChatColor.WHITE+cData.getMinLevel());
			player.sendMessage(ChatColor.DARK_AQUA+ "Nivel maximo: "+ChatColor.WHITE+cData.getMaxLevel());
			player.sendMessage(ChatColor.DARK_AQUA+ "Multiplicadores:");	
			double[] multiplicadores = cData.getAttributesMultiplier();
			for(int i =0;i<multiplicadores.length;i++){
				// Only multipliers above 1.0 are shown, so attributes at 1.0 or below are left out
				// of the list.
				if(multiplicadores[i]>1.0){
					switch (i){
						case 0:
							// The multiplier becomes a percentage bonus: 1.25 gives (1.25 - 1) *
							// 100 = 25, shown as "+25%".
							player.sendMessage(ChatColor.RED+"  Fuerza: " + "+" + dFormat.format((multiplicadores[i]-1)*100) + "%");						
							break;
						case 1:
							player.sendMessage(ChatColor.GREEN+"  Aguante: " + "+" + dFormat.format((multiplicadores[i]-1)*100) + "%");						
							break;
						case 2:
							player.sendMessage(ChatColor.BLUE+"  Intelecto: " + "+" + dFormat.format((multiplicadores[i]-1)*100) + "%");						
							break;
						case 3:
							player.sendMessage(ChatColor.YELLOW+"  Agilidad: " + "+" + dFormat.format((multiplicadores[i]-1)*100) + "%");						
							break;
						case 4:
							player.sendMessage(ChatColor.DARK_PURPLE+"  Disciplina: " + "+" + dFormat.format((multiplicadores[i]-1)*100) + "%");						
							break;
						case 5:
							player.sendMessage(ChatColor.DARK_GRAY+"  Armadura: " + "+" + dFormat.format((multiplicadores[i]-1)*100) + "%");						
							break;
					}
				}
			}
			return true;
		}else if(args.length>=1){
			if(args[0].equalsIgnoreCase("noPermittedItems")){
				if(args.length==1){
					if(!(sender instanceof Player)){
						sender.sendMessage( ChatColor.RED + "ERROR: Este comando solo puede ser usado por un jugador");
						return true;
					}else{
							Player player = (Player) sender;
							ClassData cData = plugin.getClassesDataHandler().getClassData(plugin.getPlayersDataHandler().getPlayerData(player).getEntityClass());
							// The two lists are joined with no separator, giving text such as
							// "[BOW][IRON]".
							player.sendMessage("Items no permitidos: "+ cData.printNoPermittedWeapons()+cData.printNoPermittedArmor());
							return true;
					}
				}
				else{
					sender.sendMessage( ChatColor.RED + "Argumentos invalidos: /class noPermittedItems");
					return true;
				}
			} else if(args[0].equalsIgnoreCase("permittedRecipes")){
				if(args.length==1){
					if(!(sender instanceof Player)){
						sender.sendMessage( ChatColor.RED + "ERROR: Este comando solo puede ser usado por un jugador");
						return true;
					}else{
							Player player = (Player) sender;
							ClassData cData = plugin.getClassesDataHandler().getClassData(plugin.getPlayersDataHandler().getPlayerData(player).getEntityClass());
							player.sendMessage("Recetas permitidas: "+ cData.printPermittedRecipes());
							return true;
					}
				}
				else{
					sender.sendMessage( ChatColor.RED + "Argumentos invalidos: /class permittedRecipes");
					return true;
				}
			}else if(args[0].equalsIgnoreCase("help")){
				if(args.length==1){
					// The help lines are sent only to players; any other sender gets a single
					// refusal line.
					if(sender instanceof Player){
						sender.sendMessage(ChatColor.YELLOW + "/class: "+ChatColor.WHITE +"Muestra informacion sobre tu clase");
						sender.sendMessage(ChatColor.YELLOW + "/class noPermittedItems: "+ChatColor.WHITE+"Muestra los objetos prohibidos para tu clase");
						sender.sendMessage(ChatColor.YELLOW + "/class permittedRecipes: "+ChatColor.WHITE+"Muestra las recetas permitidas para tu clase");
					}else			
						sender.sendMessage("Los comandos de clase son solo para jugadores!");
					return true;
				}
				else{
					sender.sendMessage( ChatColor.RED + "Argumentos invalidos: /char help");
					return true;
				}
			}
			}
		// Reached only when the first argument matches none of the sub-commands.
		return false;
	}	
}
