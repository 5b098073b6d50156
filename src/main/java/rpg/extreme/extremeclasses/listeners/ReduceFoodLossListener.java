/*
 * Reduces hunger for players: each food-level drop bumps a per-player metadata counter, and the
 * event is cancelled until that counter has reached three.
 */
package rpg.extreme.extremeclasses.listeners;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.metadata.FixedMetadataValue;

import rpg.extreme.extremeclasses.ExtremeClasses;

public class ReduceFoodLossListener implements Listener {

	ExtremeClasses plugin;
	
	public ReduceFoodLossListener(ExtremeClasses plugin) {
		this.plugin = plugin;
	}
	
	@EventHandler
	public void onPlayerLossFood(final FoodLevelChangeEvent event) {
		if(event.getEntity() instanceof Player) {
			Player p = (Player)event.getEntity();
			// Only decreases are counted; gains from eating pass through untouched.
			if(p.getFoodLevel() > event.getFoodLevel()) {
				int hambreCont;
				if(p.hasMetadata("hambreCont")) {
					hambreCont = (Integer) p.getMetadata("hambreCont").get(0).value();
				} else {
					p.setMetadata("hambreCont", new FixedMetadataValue(plugin, 0));
					hambreCont = (Integer) p.getMetadata("hambreCont").get(0).value();
				}
				// The counter goes 0→1, 1→2 and 2→3 with the drop cancelled, then at 3 resets to 0
				// and lets the drop apply, so one loss in four lands.
				if(hambreCont < 3) {
					p.setMetadata("hambreCont", new FixedMetadataValue(plugin, hambreCont+1));
					event.setCancelled(true);
				} else {
					p.setMetadata("hambreCont", new FixedMetadataValue(plugin, 0));
				}
			}
		}
	}
}
