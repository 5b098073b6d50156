/*
 * Removes experience from play: experience gains become zero, broken blocks drop none, and dying
 * players drop none but keep their level.
 */
package rpg.extreme.extremeclasses.listeners;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockExpEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerExpChangeEvent;

import rpg.extreme.extremeclasses.ExtremeClasses;

public class DisableExpListener implements Listener {

	ExtremeClasses plugin;
	public DisableExpListener(ExtremeClasses plugin){
		this.plugin=plugin;
	}
	@EventHandler
	public void onPlayerReciveExp(PlayerExpChangeEvent event){
		// Setting the amount to zero leaves the event to run but grants no experience.
		event.setAmount(0);
	}
	@EventHandler 
	   public void onPlayerDeathExp(PlayerDeathEvent e) {
	        e.setDroppedExp(0);
	        // Keeping the level means death costs no experience, since no orbs drop to recover.
	        e.setKeepLevel(true);
	    }
	@EventHandler
	public void onBlockDropExp(BlockExpEvent e){
		e.setExpToDrop(0);
	}
}
