/*
 * Handles the /item subcommands that drop an item from the plugin's item data at the player's
 * feet, print that item's stats, list item names by material, or show help. spawn and info share
 * one lookup: the words after the subcommand are joined into a single string, tried first as a
 * numeric id and otherwise as an item name, and a miss ends the command with an error. Every
 * branch except an unknown subcommand returns true.
 */
package rpg.extreme.extremeclasses.commands;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

import rpg.extreme.extremeclasses.ExtremeClasses;
import rpg.extreme.extremeclasses.items.ItemData;

public class CommandItem implements CommandExecutor {
	
	ExtremeClasses plugin;
	
	public CommandItem(ExtremeClasses plugin) {
		this.plugin = plugin;
		
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command,
			String label, String[] args) {
		// item spawn <Nombre Item>
		// item spawn <ID Item>
		if(args.length < 1){
			sender.sendMessage(ChatColor.RED + "ERROR: Faltan argumentos");
			return true;
		}
		
//Subcomando: spawn		
	if(args[0].equalsIgnoreCase("spawn")){
			if( !(sender instanceof Player) ){
				sender.sendMessage(ChatColor.RED + "Este comando solo puede ser usado por un jugador.");
			}
			else{
				// Comprobación de permisos
				if(!sender.hasPermission("ec.item.spawn") && !sender.hasPermission("ec.item.*") && !sender.hasPermission("ec.*") ){
					sender.sendMessage(ChatColor.RED + "No tienes suficientes permisos.");
				}
				else{
					Player player = (Player) sender;
					ItemData iData;
					String nombreItem = "";
					// Multi-word names are rebuilt by joining every argument after spawn with
					// single spaces, so /item spawn Espada de fuego looks up "Espada de fuego".
					for (int i = 1; i < args.length; i++) {
						nombreItem += " " + args[i];
					}
					nombreItem = nombreItem.trim();
					// A string that parses as an int, such as "12", is looked up as an id; any
					// other string throws NumberFormatException and is retried as a name, so the
					// exception is part of the normal flow.
					try {
						int id = Integer.parseInt(nombreItem);
						iData = plugin.getItemDataHandler().getItemData(id);
						if(iData == null){
							sender.sendMessage(ChatColor.RED + "ERROR: No existe el objeto " + nombreItem);
							return true;
						}
						
					} catch (NumberFormatException ex) {
						iData = plugin.getItemDataHandler().getItemData(nombreItem);
						if(iData == null){
							sender.sendMessage(ChatColor.RED + "ERROR: No existe el objeto " + nombreItem);
							return true;
						}
					}
				
					// customize builds the ItemStack from the item definition, which is then
					// dropped at the player's location.
					ItemStack item = iData.customize();

					player.getWorld().dropItemNaturally(player.getLocation(), item);
				
				}
			}
			return true;
			
//Subcomando: info
	}else if(args[0].equalsIgnoreCase("info") ){
		
		if( !(sender instanceof Player) ){
			sender.sendMessage(ChatColor.RED + "Este comando solo puede ser usado por un jugador.");
		}
		else{
			// Comprobación de permisos
			if(!sender.hasPermission("ec.item.info") && !sender.hasPermission("ec.item.*") && !sender.hasPermission("ec.*") ){
				sender.sendMessage(ChatColor.RED + "No tienes suficientes permisos.");
			}
			else{
				
				Player player = (Player) sender;
				ItemData iData;
				String nombreItem = "";
				// Same joining and id-then-name lookup as spawn, so both subcommands accept the
				// same item references.
				for (int i = 1; i < args.length; i++) {
					nombreItem += " " + args[i];
				}
				nombreItem = nombreItem.trim();
				try {
					int id = Integer.parseInt(nombreItem);
					iData = plugin.getItemDataHandler().getItemData(id);
					if(iData == null){
						sender.sendMessage(ChatColor.RED + "ERROR: No existe el objeto " + nombreItem);
						return true;
					}
					
				} catch (NumberFormatException ex) {
					iData = plugin.getItemDataHandler().getItemData(nombreItem);
					if(iData == null){
						sender.sendMessage(ChatColor.RED + "ERROR: No existe el objeto " + nombreItem);
						return true;
					}
				}
			
				player.sendMessage(ChatColor.RED + "     " + iData.getName() + "     ");
				player.sendMessage(ChatColor.DARK_RED + "-------------------");
				player.sendMessage(ChatColor.WHITE + "Material: " + iData.getMaterial().name());
				player.sendMessage(ChatColor.WHITE + "Nivel: " + iData.getLevel());
				player.sendMessage(ChatColor.WHITE + "Daño: " + iData.getMinDamage() + " - " + iData.getMaxDamage());
				player.sendMessage(ChatColor.WHITE + "Precio: " + iData.getPrice());
				player.sendMessage(ChatColor.WHITE + "Atributos: " );
				player.sendMessage( iData.attributesToString() );
				// The persistent marker line appears only for items flagged persistent.
				if(iData.isPersistent())player.sendMessage( ChatColor.DARK_GRAY + "Persistente" );
			}
		}
			return true;

//Subcomando: typeList
	}else if(args[0].equalsIgnoreCase("typeList") ){
			if(args.length != 2){
				sender.sendMessage(ChatColor.RED + "Argumentos invalidos: /item typelist <Material>");
				return true;
			}
			
			
			if( !(sender instanceof Player) ){
				sender.sendMessage(ChatColor.RED + "Este comando solo puede ser usado por un jugador.");
			}
			else{
				// Comprobación de permisos
				if(!sender.hasPermission("ec.item.typelist") && !sender.hasPermission("ec.item.*") && !sender.hasPermission("ec.*") ){
					sender.sendMessage(ChatColor.RED + "No tienes suficientes permisos.");
				}
				else{
					Player player = (Player) sender;
					String mensaje = "";
					
					for(ItemData item : plugin.getItemDataHandler().getallItemData()){
						// The material name is matched case-insensitively against the argument, so
						// diamond_sword and DIAMOND_SWORD both work.
						if(item.getMaterial().name().equalsIgnoreCase(args[1])){
							// The first match replaces the empty string, and later matches are
							// appended after a comma and space, giving a list such as "A, B, C".
							if(mensaje.length() > 1){
								mensaje += ", " + item.getName(); 
							}
							else
							{
								mensaje = item.getName(); 	
							}
						}
					}
					player.sendMessage(mensaje);
				
				}
			}
			return true;
// Subcomando: help
	}else if(args[0].equalsIgnoreCase("help") ){
		if(args.length != 1){
			sender.sendMessage(ChatColor.RED + "Argumentos invalidos: /char help");
			return true;
		}
		
		if( !(sender instanceof Player) ){
			sender.sendMessage("Los comandos de item son solo para jugadores!");
		}
		else{
			// Each help line appears only when the sender holds that subcommand's permission or
			// one of the two wildcards.
			if(sender.hasPermission("ec.item.spawn") || sender.hasPermission("ec.item.*") || sender.hasPermission("ec.*") ){
				sender.sendMessage(ChatColor.YELLOW + "/item spawn <nombreItem/ID Item>:" + ChatColor.WHITE +  "Spawnea el item a tus pies");
			}
			if(sender.hasPermission("ec.item.typelist") || sender.hasPermission("ec.item.*") || sender.hasPermission("ec.*") ){
				sender.sendMessage(ChatColor.YELLOW + "/item typeList <Material>:" + ChatColor.WHITE +  "Lista todos los items de tipo <Material>");
			}
			if(sender.hasPermission("ec.item.info") || sender.hasPermission("ec.item.*") || sender.hasPermission("ec.*") ){
				sender.sendMessage(ChatColor.YELLOW + "/item info <nombreItem/ID Item>:" + ChatColor.WHITE +  "Informacion sobre el objeto <nombre Item>");
			}
		}
		
		
		return true;
	}
	// Returning false lets Bukkit show the command's usage text for an unknown subcommand.
	return false;
	}

}
