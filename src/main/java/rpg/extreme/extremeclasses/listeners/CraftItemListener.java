/*
 * Stops players from crafting items their class does not allow. On each craft, the result's
 * material name is checked against the ClassData of the class recorded in the crafting player's
 * data, and the craft is cancelled when that class does not permit it.
 */
package rpg.extreme.extremeclasses.listeners;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.CraftItemEvent;

import rpg.extreme.extremeclasses.ExtremeClasses;
import rpg.extreme.extremeclasses.classes.ClassData;

public class CraftItemListener implements Listener {

	ExtremeClasses plugin;
	
	public CraftItemListener(ExtremeClasses plugin){
		this.plugin=plugin;
	}
	@EventHandler
	public void onPlayerCraftItem(CraftItemEvent event){
		String objetoNuevoString = event.getRecipe().getResult().getType().toString();
		// The clicker is cast to Player, then its stored class name selects the ClassData to
		// check.
		ClassData cData = plugin.getClassesDataHandler().getClassData(plugin.getPlayersDataHandler().getPlayerData((Player)event.getWhoClicked()).getEntityClass());
		if (!cData.isRecipePermitted(objetoNuevoString)){
			event.setCancelled(true);
		}
	}
}
