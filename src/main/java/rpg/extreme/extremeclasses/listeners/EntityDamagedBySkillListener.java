/*
 * Reacts to the plugin's own EntityDamagedBySkillEvent with two handlers that each receive every
 * such event and filter it by entity type. A skill hit on a monster resets the attacker's combat
 * timer and, for custom mobs, updates the mob's displayed health. A player-on-player hit is
 * cancelled when the level gap exceeds attackdifflevel or both players share a group. Otherwise
 * the damage is applied, both combat timers are reset, and EntityKilledBySkillEvent fires if the
 * target ends at zero health.
 */
package rpg.extreme.extremeclasses.listeners;

import org.bukkit.entity.Monster;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

import rpg.extreme.extremeclasses.ExtremeClasses;
import rpg.extreme.extremeclasses.customevents.EntityDamagedBySkillEvent;
import rpg.extreme.extremeclasses.customevents.EntityKilledBySkillEvent;
import rpg.extreme.extremeclasses.players.PlayerData;
import rpg.extreme.extremeclasses.utils.MobDataUtils;

public class EntityDamagedBySkillListener implements Listener {

	ExtremeClasses plugin;
	/**
	 * Read once from "timeoncombat" in the constructor, so later config changes are not seen.
	 */
	int totalTimeOnCombat;
	
	public EntityDamagedBySkillListener(ExtremeClasses plugin){
		this.plugin=plugin;
		totalTimeOnCombat=plugin.getConfig().getInt("timeoncombat");
	}
	
	@EventHandler
	public void onPlayerAttackMob(EntityDamagedBySkillEvent e){
		if (e.getEntity() instanceof Monster && e.getDamager() instanceof Player){
			Player p = e.getDamager();	
			Monster mon = (Monster) e.getEntity();
			
			PlayerData pData = plugin.getPlayersDataHandler().getPlayerData(p);
			pData.setContadorTiempoCombate(totalTimeOnCombat);
			
			if (MobDataUtils.isCustom(mon)){
				// Both values are floored before subtracting; for example, health 19.6 and damage
				// 4.3 give 19 - 4 = 15 as the displayed value.
				double newHealth = Math.floor(mon.getHealth())-Math.floor(e.getDamage());
				plugin.getMobDataUtils().changeDisplayedMobHealth(mon, newHealth);
			}
		}
	}
	
	@EventHandler
	public void onPlayerAttackPlayerDiffLevel(EntityDamagedBySkillEvent e){
		// Tracks whether either check cancelled, so the damage block below runs only when neither
		// refused.
		boolean cancelado = false;
		if (e.getEntity() instanceof Player && e.getDamager() instanceof Player){
			Player p1 = (Player) e.getEntity();
			Player p2 = e.getDamager();
			
			int levelP1 = plugin.getPlayersDataHandler().getPlayerData(p1).getLevel();
			int levelP2 = plugin.getPlayersDataHandler().getPlayerData(p2).getLevel();
			int maxDiffLevel = plugin.getConfig().getInt("attackdifflevel");
			
			// These levels come from PlayerData; for example, levels 12 and 20 with a maximum of 5
			// give a gap of 8, which is over 5, so the hit is cancelled.
			if (Math.abs(levelP1 - levelP2)>maxDiffLevel){
				p1.sendMessage("La diferencia de nivel no permite el combate.");
				p2.sendMessage("La diferencia de nivel no permite el combate.");
				cancelado = true;
				e.setCancelled(true);	
			} else {
				PlayerData pData1 = plugin.getPlayersDataHandler().getPlayerData(p1);
				PlayerData pData2 = plugin.getPlayersDataHandler().getPlayerData(p2);
				
				// Both group names must be non-null before comparing, and the comparison ignores
				// case.
				if (pData1.getNombreGrupo()!=null && pData2.getNombreGrupo()!=null ){
					if (pData1.getNombreGrupo().equalsIgnoreCase(pData2.getNombreGrupo())){ //comprobamos que no tengan el mismo grupo
						p2.sendMessage("No puedes atacar a miembros de tu grupo!");
						cancelado = true;
						e.setCancelled(true); //no deberian poder atacarse con una skill de daño
					}
				}
			}
			
			if (!cancelado){
				PlayerData pData = plugin.getPlayersDataHandler().getPlayerData(p1);
				pData.setContadorTiempoCombate(totalTimeOnCombat);
				// From this reassignment onward pData holds p2's data, and that object is the one
				// whose updatePlayerLife is called below.
				pData = plugin.getPlayersDataHandler().getPlayerData(p2);
				pData.setContadorTiempoCombate(totalTimeOnCombat);
				
				p1.damage(e.getDamage());
				pData.updatePlayerLife(p1, p1.getHealth() - (int) e.getDamage());
				// Death is detected only by health reaching exactly zero after the damage.
				if (p1.getHealth() ==0){
					plugin.getServer().getPluginManager().callEvent(new EntityKilledBySkillEvent(p1,p2,plugin));
				}
					
			}
		}
	}
}
