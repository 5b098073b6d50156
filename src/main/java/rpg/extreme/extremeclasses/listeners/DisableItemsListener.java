/*
 * On a player's death, takes every dropped stack whose lore contains the persistence marker out of
 * the event's drop list. Those stacks are then handed, with the player, to the plugin's addItems,
 * so they are not left on the ground.
 */
package rpg.extreme.extremeclasses.listeners;

import java.util.ArrayList;
import java.util.Iterator;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.inventory.ItemStack;

import rpg.extreme.extremeclasses.ExtremeClasses;

public class DisableItemsListener implements Listener {

	ExtremeClasses plugin;
	public DisableItemsListener(ExtremeClasses plugin){
		this.plugin=plugin;
	}
	
	/*
	 * Los objetos persistentes no se pierden al morir, se devuelven al reaparecer
	 */
	@EventHandler
	public void onPlayerDeathItems(PlayerDeathEvent e) {
		Player p = e.getEntity();
		ArrayList<ItemStack> items = new ArrayList<ItemStack>();
		Iterator<ItemStack> itr = e.getDrops().iterator();
		while(itr.hasNext()){
			ItemStack aux = itr.next();
			if (isPersistent(aux)){
				items.add(aux);
				// Removing through the iterator avoids a ConcurrentModificationException while
				// walking the live drop list.
				itr.remove();
			}
		}
		plugin.addItems(p, items);
	}
	
	private boolean isPersistent(ItemStack item) {
		if (item != null && item.hasItemMeta() && item.getItemMeta().hasLore()) {
			for (String s : item.getItemMeta().getLore()) {
				// This is a substring test, so the coloured lore line written by
				// ItemData.customize still matches despite its colour prefix.
				if (s.contains("Persistente")) {
					return true;
				}
			}
		}
		return false;
	}
}
