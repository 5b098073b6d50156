/*
 * Replaces vanilla combat damage with values built from player stats and plugin config. When a
 * player hits a monster, slime or animal, damage is strength times a config factor plus the held
 * item's damage, with an agility-based chance to double it. Monster hits also reset the combat
 * timer, add fury and refresh a custom mob's displayed health. When a monster or slime attacks, a
 * custom mob's damage comes from its level, and armor then reduces what a player takes.
 */
package rpg.extreme.extremeclasses.listeners;

import org.bukkit.Effect;
import org.bukkit.Material;
import org.bukkit.entity.Animals;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Player;
import org.bukkit.entity.Slime;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;

import rpg.extreme.extremeclasses.ExtremeClasses;
import rpg.extreme.extremeclasses.items.ItemData;
import rpg.extreme.extremeclasses.players.PlayerData;
import rpg.extreme.extremeclasses.utils.MobDataUtils;

public class MonsterDamageListener implements Listener {

	ExtremeClasses plugin;
	/**
	 * Read once at construction from "timeoncombat"; each qualifying hit resets the player's
	 * combat counter to this value.
	 */
	int totalTimeOnCombat;

	public MonsterDamageListener(ExtremeClasses plugin) {
		this.plugin = plugin;

		totalTimeOnCombat = plugin.getConfig().getInt("timeoncombat");
	}

	/*
	 * Evento jugador golpea a un monstruo
	 */

	@EventHandler
	public void onPlayerAttackMob(EntityDamageByEntityEvent e) {
		if (e.getEntity() instanceof Monster || e.getEntity() instanceof Slime) {
			if (e.getDamager() instanceof Player) {
				Player p = (Player) e.getDamager();
				LivingEntity mon = (LivingEntity) e.getEntity();

				PlayerData pData = plugin.getPlayersDataHandler().getPlayerData(p);
				pData.setContadorTiempoCombate(totalTimeOnCombat);

				// Example: strength 10, strength-damage-increase 0.5 and item damage 4 give
				// 10*0.5+4 = 9.
				double damage = ((pData.getStrength() * plugin.getConfig()
						.getDouble("strength-damage-increase")) + ItemData
						.getItemDamage(p.getItemInHand()));

				// Math.random() is in [0,1), so agility 20 with factor 0.01 gives a 20% chance to
				// double; a product of 1 or more always crits.
				if (Math.random() < (pData.getAgility() * plugin.getConfig()
						.getDouble("agility-critic-prob-increase"))) {
					damage = damage * 2;

					playCriticalEffect(e.getEntity());
				}

				e.setDamage(damage);

				// Add fury per attack
				if (plugin
						.getClassesDataHandler()
						.getClassData(pData.getEntityClass()).getPowerSource()
						.equalsIgnoreCase("fury")
						|| plugin
								.getClassesDataHandler()
								.getClassData(pData.getEntityClass())
								.getPowerSource().equalsIgnoreCase("furia")) {

					pData.getPowerSource().setValue(
							pData.getPowerSource().getValue()
									+ plugin.getConfig().getInt(
											"fury.fury-per-hit"));
				}

				// Vida del monstruo
				if (MobDataUtils.isCustom(mon)) {
					// Both values are floored before subtracting, so health 19.7 hit for 5.9 shows
					// 19-5 = 14; e.getDamage() already holds the damage set above.
					double newHealth = Math.floor(mon.getHealth())
							- Math.floor(e.getDamage());
					plugin.getMobDataUtils().changeDisplayedMobHealth(mon, newHealth);
				}
			}
		}
	}

	@EventHandler
	public void onPlayerAttackAnimal(EntityDamageByEntityEvent e) {
		if (e.getEntity() instanceof Animals) {
			if (e.getDamager() instanceof Player) {
				Player p = (Player) e.getDamager();
				PlayerData pData = plugin.getPlayersDataHandler().getPlayerData(p);

				double damage = ((pData.getStrength() * plugin.getConfig()
						.getDouble("strength-damage-increase")) + ItemData
						.getItemDamage(p.getItemInHand()));

				if (Math.random() < (pData.getAgility() * plugin.getConfig()
						.getDouble("agility-critic-prob-increase"))) {
					damage = damage * 2;

					playCriticalEffect(e.getEntity());
				}

				e.setDamage(damage);
			}
		}
	}

	// Daño de los mosntruos
	@EventHandler
	public void onMobAttack(EntityDamageByEntityEvent e) {
		// This block runs whatever the target is; the player-only armor step below then starts
		// from the damage it set.
		if (e.getDamager() instanceof Monster || e.getDamager() instanceof Slime) {
			LivingEntity mon = (LivingEntity) e.getDamager();
			if (MobDataUtils.isCustom(mon)) {
				int mobLevel = plugin.getMobDataUtils().getMobLevel(mon);

				e.setDamage(plugin.getMobDataUtils().getMobDealDamage(mon, mobLevel));
			}
		}
		if (e.getEntity() instanceof Player) {
			if (e.getDamager() instanceof Monster || e.getDamager() instanceof Slime) {
				Player p1 = (Player) e.getEntity();
				PlayerData pData = plugin.getPlayersDataHandler().getPlayerData(p1);
				pData.setContadorTiempoCombate(totalTimeOnCombat);

				// Example: armor-percent-defense 0.02 and armor 10 ignore 20% of the hit, so 10
				// damage becomes 8; a share of 1 or more leaves 0.
				double damageIgnored = ((plugin.getConfig().getDouble("armor-percent-defense"))
						* pData.getArmor()) * e.getDamage();

				if (e.getDamage() < damageIgnored) {
					e.setDamage(0);
				} else {
					damageIgnored = e.getDamage() - damageIgnored;
					e.setDamage(damageIgnored);
				}
				// Health minus the damage truncated to int, so 8.7 damage on 20 health passes 12.
				pData.updatePlayerLife(p1, p1.getHealth() - (int) e.getDamage());
			}
		}

	}

	private void playCriticalEffect(Entity e) {
		e.getWorld().playEffect(e.getLocation(), Effect.STEP_SOUND,
				Material.NETHER_WARTS);
	}
}
