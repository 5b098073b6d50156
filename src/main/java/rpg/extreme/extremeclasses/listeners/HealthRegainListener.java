/*
 * Replaces each player's health regain amount with a fraction of max health that grows with
 * discipline, and mirrors the result, capped at max health, into the stored player life.
 */
package rpg.extreme.extremeclasses.listeners;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityRegainHealthEvent;

import rpg.extreme.extremeclasses.ExtremeClasses;
import rpg.extreme.extremeclasses.players.PlayerData;

public class HealthRegainListener implements Listener {

	ExtremeClasses plugin;
	Double disciplineHealth;
	Double baseRegen;
	
	public HealthRegainListener(ExtremeClasses plugin){
		this.plugin = plugin;
		
		disciplineHealth = plugin.getConfig().getDouble("discipline-health-regen-increase");
		baseRegen = plugin.getBaseHealthRegen();
	}
	
	@EventHandler
	public void onPlayerRegainHealth(EntityRegainHealthEvent event){
		if(event.getEntity() instanceof Player){
			Player p = (Player) event.getEntity();
			PlayerData pData = plugin.getPlayersDataHandler().getPlayerData(p);
			
			// Example: base 0.01, per-point 0.002, discipline 5 and max health 20 give (0.01 +
			// 0.01) × 20 = 0.4.
			double healthRegained = (baseRegen + (disciplineHealth * pData.getDiscipline())) * p.getMaxHealth();
			
			if(p.getHealth() + healthRegained > p.getMaxHealth()){
				// The stored life is capped at max health here, while the event still receives the
				// full amount.
				pData.updatePlayerLife(p, p.getMaxHealth());
			} else {
				pData.updatePlayerLife(p, p.getHealth() + (int)healthRegained);
			}
			event.setAmount(healthRegained);
		}
	}
}
