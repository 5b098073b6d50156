/*
 * Handles hits between two players: a hit is cancelled when their levels differ by more than the
 * configured limit or both are in the same group. Otherwise the damage is recomputed from the
 * attacker's stats. The attacker's strength, held item and an agility-based critical roll set the
 * damage, and the victim's armor then reduces it. Both players get their combat counters reset to
 * the configured combat time. Player stats are fetched from the plugin's player data handler on
 * each event.
 */
package rpg.extreme.extremeclasses.listeners;

import org.bukkit.Effect;
import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;

import rpg.extreme.extremeclasses.ExtremeClasses;
import rpg.extreme.extremeclasses.items.ItemData;
import rpg.extreme.extremeclasses.players.PlayerData;

public class PlayerAttackPlayerListener implements Listener {

	ExtremeClasses plugin;
	/**
	 * Read once from the "timeoncombat" key when the listener is built, so later config changes do
	 * not reach it.
	 */
	int totalTimeOnCombat;
	
	public PlayerAttackPlayerListener(ExtremeClasses plugin) {
		this.plugin = plugin;
		totalTimeOnCombat = plugin.getConfig().getInt("timeoncombat");
	}
	
	@EventHandler
	public void onPlayerAttackPlayerDiffLevel(EntityDamageByEntityEvent e){
		boolean cancelado = false;
		try {
			if(e.getEntity() instanceof Player && e.getDamager() instanceof Player) {
				Player p1 = (Player) e.getEntity();
				Player p2 = (Player) e.getDamager();
				int levelP1 = plugin.getPlayersDataHandler().getPlayerData(p1).getLevel();
				int levelP2 = plugin.getPlayersDataHandler().getPlayerData(p2).getLevel();
				int maxDiffLevel = plugin.getConfig().getInt("attackdifflevel");
				// Example: levels 12 and 5 with a limit of 5 differ by 7, so the hit is cancelled
				// and both players are told.
				if(Math.abs(levelP1-levelP2) > maxDiffLevel) {
					p1.sendMessage("La diferencia de nivel no permite el combate.");
					p2.sendMessage("La diferencia de nivel no permite el combate.");
					cancelado = true;
					e.setCancelled(true);
				} else {
					PlayerData pData1 = plugin.getPlayersDataHandler().getPlayerData(p1);
					PlayerData pData2 = plugin.getPlayersDataHandler().getPlayerData(p2);
					// Only applies when both players have a group; names are compared ignoring
					// case, and only the attacker gets the message.
					if(pData1.getNombreGrupo() != null && pData2.getNombreGrupo() != null)
						if(pData1.getNombreGrupo().equalsIgnoreCase(pData2.getNombreGrupo())){
							p2.sendMessage("No puedes atacar a miembros de tu grupo!");
							cancelado = true;
							e.setCancelled(true);
						}
				}
				if(!cancelado) {
					PlayerData pData = plugin.getPlayersDataHandler().getPlayerData(p2);
					pData.setContadorTiempoCombate(totalTimeOnCombat);
					// Example: strength 10, factor 0.5 and item damage 4 give 9, doubled to 18 on
					// a critical hit; Math.random is below 1, so a probability of 1 or more always
					// crits.
					double damage = pData.getStrength()*plugin.getConfig().getDouble("strength-damage-increase") + ItemData.getItemDamage(p2.getItemInHand());
					if(Math.random() < pData.getAgility()*plugin.getConfig().getDouble("agility-critic-prob-increase")) {
						damage *= 2;
						playCriticalEffect(e.getEntity());
					}
					e.setDamage(damage);
					if(plugin.getClassesDataHandler().getClassData(pData.getEntityClass()).getPowerSource()
							.equalsIgnoreCase("fury") || plugin.getClassesDataHandler().getClassData(pData.getEntityClass())
							.getPowerSource().equalsIgnoreCase("furia"))
						pData.getPowerSource().setValue(pData.getPowerSource().getValue()+plugin.getConfig().getInt("fury.fury-per-hit"));
					// From here pData refers to the victim, so both players' combat counters are
					// reset.
					pData = plugin.getPlayersDataHandler().getPlayerData(p1);
					pData.setContadorTiempoCombate(totalTimeOnCombat);
					// Armor removes a share of the damage: factor 0.01, armor 20 and damage 18
					// ignore 3.6, leaving 14.4; a share of the whole damage or more leaves 0.
					double damageIgnored = plugin.getConfig().getDouble("armor-percent-defense")*pData.getArmor()*e.getDamage();
					if(e.getDamage() < damageIgnored)
						e.setDamage(0);
					else
						e.setDamage(e.getDamage()-damageIgnored);
					// The damage is truncated to an int before it is subtracted from the victim's
					// health.
					pData.updatePlayerLife(p1, p1.getHealth()-(int)e.getDamage());
				}
			}
		} catch(NullPointerException ex) {}
	}
	
	private void playCriticalEffect(Entity e) {
		e.getWorld().playEffect(e.getLocation(), Effect.STEP_SOUND, Material.NETHER_WARTS);
	}
}
