/*
 * Rescales every non-melee damage a player or monster takes into a share of its maximum health.
 * The share is read from the basic-damages configuration under "enviroment." plus the lowercased
 * cause name. Two handlers on the same event split the work by entity type. The player handler
 * also restarts the combat timer and syncs stored life, and the monster handler refreshes the
 * displayed health of custom mobs.
 */
package rpg.extreme.extremeclasses.listeners;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;

import rpg.extreme.extremeclasses.ExtremeClasses;
import rpg.extreme.extremeclasses.players.PlayerData;
import rpg.extreme.extremeclasses.utils.MobDataUtils;

public class EnviromentDamageListener implements Listener {

	ExtremeClasses plugin;
	/**
	 * Copied from the config once, at construction.
	 */
	int totalTimeOnCombat;
	
	public EnviromentDamageListener(ExtremeClasses plugin) {
		this.plugin = plugin;
		
		totalTimeOnCombat = plugin.getConfig().getInt("timeoncombat");
	}
	
	@EventHandler
	public void onPlayerGetEnviromentDamage(EntityDamageEvent event){
		
		if(event.getEntity() instanceof Player){
			Player p = (Player) event.getEntity();
			String cause = event.getCause().name();
			if(!cause.equals("ENTITY_ATTACK")){
				FileConfiguration basicDamages = plugin.getBasicDamagesConfiguration();
				// A missing key yields 0.0, which makes the resulting damage zero.
				double enviromentDamage = basicDamages.getDouble("enviroment." + cause.toLowerCase());
				
				//Para el daño por caida
				if(cause.equals("FALL")){
					double numberBlocksFall = event.getDamage();
					// The incoming amount acts as a multiplier: max health 20, fraction 0.05 and
					// incoming 4 give 20 × 0.05 × 4 = 4.
					double damage = (p.getMaxHealth() * enviromentDamage) * numberBlocksFall;
					event.setDamage(damage);
				} else {
					// Other causes ignore the incoming amount: max health 20 and fraction 0.05
					// give 1.
					double damage = p.getMaxHealth() * enviromentDamage;
					event.setDamage(damage);
				}
				PlayerData pData = plugin.getPlayersDataHandler().getPlayerData(p);
				if (pData != null) {
					pData.setContadorTiempoCombate(totalTimeOnCombat);
					// The int cast truncates the damage before subtracting, so 20 health minus 1.5
					// damage stores 19.
					pData.updatePlayerLife(p, p.getHealth() - (int) event.getDamage());
				}
				
			}
		}
	}
	
	@EventHandler
	public void onMonsterGetEnviromentDamage(EntityDamageEvent event){

		if(event.getEntity() instanceof Monster){
			Monster mon = (Monster) event.getEntity();
			String cause = event.getCause().name();
			if(!cause.equals("ENTITY_ATTACK")){
				FileConfiguration basicDamages = plugin.getBasicDamagesConfiguration();
				double enviromentDamage = basicDamages.getDouble("enviroment." + cause.toLowerCase());
				
				//Para el daño por caida
				if(cause.equals("FALL")){
					double numberBlocksFall = event.getDamage();
					double damage = (mon.getMaxHealth() * enviromentDamage) * numberBlocksFall;
					event.setDamage(damage);
				} else {
					double damage = mon.getMaxHealth() * enviromentDamage;
					event.setDamage(damage);
				}
				// Worked out from the health before this hit is applied, so it is the expected
				// health after the hit.
				double newHealth = mon.getHealth() - event.getDamage();
				
				if (MobDataUtils.isCustom(mon)) {
					plugin.getMobDataUtils().changeDisplayedMobHealth(mon, newHealth);
				}
			}
		}
	}
}
