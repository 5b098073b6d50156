/*
 * Handles class-request signs in two stages. When a sign whose first line reads [ClassRequest] is
 * written, it checks the writer's permission and that the second line names a known class, then
 * rewrites the sign with a coloured header and the class name on the third line. Right-clicking
 * such a sign reads the class name back from that third line, runs permission, level and tier
 * checks, and on success stores a pending swap in the char command's executor. The player then
 * finishes with /char swapClass confirm.
 */
package rpg.extreme.extremeclasses.listeners;

import java.util.HashMap;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;

import rpg.extreme.extremeclasses.ExtremeClasses;
import rpg.extreme.extremeclasses.classes.ClassData;
import rpg.extreme.extremeclasses.commands.CommandChar;

public class ClassSignListener implements Listener {
	
	ExtremeClasses plugin;
	
	public ClassSignListener(ExtremeClasses plugin){
		this.plugin=plugin;
	}
	
	@SuppressWarnings("deprecation")
	@EventHandler
	public void onPlayerPlaceClassSign(SignChangeEvent event){
		// Sign lines are zero-indexed, so this is the first line.
		String linea = event.getLine(0);
		 if (linea.equalsIgnoreCase("[ClassRequest]")){ 
			if (!event.getPlayer().hasPermission("ec.createclassrequestsign") && !event.getPlayer().hasPermission("ec.*")){
				event.getPlayer().sendMessage(ChatColor.RED+"No tienes permisos para crear este cartel!");
				event.getBlock().breakNaturally();
				event.setCancelled(true);
			} else {
				// The class is looked up by the raw text the player wrote on the second line.
				ClassData cData = plugin.getClassesDataHandler().getClassData(event.getLine(1));
				if (cData != null){
					// The header keeps "ClassRequest" so the click handler's contains test
					// matches, and the class name moves to index 2, which is the line the click
					// handler reads.
					event.setLine(0, ChatColor.DARK_PURPLE+"ClassRequest");
					event.setLine(1, "");
					event.setLine(2, cData.getName());
					event.setLine(3, "");
				} else {
					event.getPlayer().sendMessage(ChatColor.RED+"No existe la clase "+event.getLine(1)+"!");
					event.getBlock().breakNaturally();
					event.setCancelled(true);
				}
			}
		}
	}
	
	@EventHandler
	public void onPlayerClickClassSign(PlayerInteractEvent event){
		if (event.getAction().compareTo(Action.RIGHT_CLICK_BLOCK)==0){
			// Only the two sign materials pass, which the cast to Sign below depends on.
			if (event.getClickedBlock().getType().compareTo(Material.SIGN)==0 || event.getClickedBlock().getType().compareTo(Material.WALL_SIGN)==0){
				Sign cartel = (Sign) event.getClickedBlock().getState();
				String linea1 = cartel.getLine(0);
				// contains rather than equals, because the stored header carries a colour-code
				// prefix.
				if (linea1.contains("ClassRequest")){
					Player p = event.getPlayer();
					String newClass = cartel.getLine(2);
					if (p.hasPermission("ec.useclassrequestsign")){					
						// Pending swaps live in CommandChar's map, keyed by lowercased player
						// name.
						HashMap<String, String[]> swapClaseEspera= ((CommandChar)plugin.getCommand("char").getExecutor()).getSwapClaseEspera();
						if (plugin.getClassesDataHandler().getClassData(newClass)==null){
							p.sendMessage(ChatColor.RED+"ERROR: No existe la clase "+newClass);
						} else if (plugin.getPlayersDataHandler().getPlayerData(p).getEntityClass().equals(newClass)){
							p.sendMessage(ChatColor.RED+"Ya estas en la clase "+newClass);
						} else if (p.hasPermission("ec.class."+newClass)) {
							// An earlier pending request is dropped before the level and tier
							// checks, so it is gone even if the new request is then refused.
							if (swapClaseEspera.containsKey(p.getName().toLowerCase())){
								swapClaseEspera.remove(p.getName().toLowerCase());
							}
							// This is the player's vanilla experience level, not the level kept in
							// PlayerData.
							int playerLevel = p.getLevel();
							int minLevel = plugin.getClassesDataHandler().getClassData(newClass).getMinLevel();
							if (playerLevel < minLevel){
								p.sendMessage(ChatColor.RED+"Para cambiarte a esta clase necesitas ser mínimo de nivel "+ minLevel);
							} else {
								int tierViejo = plugin.getClassesDataHandler().getClassData(plugin.getPlayersDataHandler().getPlayerData(p).getEntityClass()).getTier();
								int tierNuevo = plugin.getClassesDataHandler().getClassData(newClass).getTier();
								// Moving to a lower tier is refused, an equal tier adds
								// class-swap-price, and a higher tier costs only the class price;
								// for example, a class price of 100 and a swap price of 50 gives
								// 150 on an equal tier and 100 on a higher one.
								if (tierViejo>tierNuevo){
									p.sendMessage(ChatColor.RED+"No puedes cambiar a una clase de nivel inferior.");
								} else {
									double precioSwap =0;
									if (tierViejo==tierNuevo){
										precioSwap=plugin.getConfig().getDouble("class-swap-price");
									}
									double precioClase = plugin.getClassesDataHandler().getClassData(newClass).getPrice();
									double precioTotal =precioClase+precioSwap;
									p.sendMessage(ChatColor.GREEN+"Escribe /char swapClass confirm para cambiar de clase. Precio: "+precioTotal+"("+precioClase+" precio clase + "+precioSwap+" precio swap)");
									// The request pairs the class name with the current time in
									// milliseconds, stored as a string so both fit in one String
									// array.
									String[] auxArray = {newClass,""+System.currentTimeMillis()};
									((CommandChar)plugin.getCommand("char").getExecutor()).addSwaprequest(p.getName().toLowerCase(), auxArray);
								}
							} 
						} else {
							p.sendMessage(ChatColor.RED +"No tienes permisos para usar esta clase!");
						}
					} else {
						p.sendMessage(ChatColor.RED+ "No tienes permisos para usar este cartel");
					}
				}
			}
		}
	}
}
