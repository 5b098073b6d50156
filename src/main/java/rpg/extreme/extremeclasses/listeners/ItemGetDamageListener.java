package rpg.extreme.extremeclasses.listeners;

import org.bukkit.entity.Item;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;

import rpg.extreme.extremeclasses.ExtremeClasses;

public class ItemGetDamageListener implements Listener {

	ExtremeClasses plugin;
	
	public ItemGetDamageListener(ExtremeClasses plugin) {
		this.plugin = plugin;
	}
	
	/*
	 * Los objetos tirados en el suelo no se destruyen (fuego, lava, explosiones)
	 */
	@EventHandler
	public void onItemGetDamage(EntityDamageEvent event){
		if(event.getEntity() instanceof Item){
			event.setCancelled(true);
		}
	}
}
