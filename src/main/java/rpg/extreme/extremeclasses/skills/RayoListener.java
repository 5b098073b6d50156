/*
 * Turns lightning marked with a shooter into skill damage: it reads the shooter player and damage
 * amount from the strike's metadata, fires a skill-damage event so other listeners can adjust the
 * amount, and for monsters applies that amount and fires a skill-kill event when health reaches
 * zero.
 */
package rpg.extreme.extremeclasses.skills;

import org.bukkit.entity.LightningStrike;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;

import rpg.extreme.extremeclasses.ExtremeClasses;
import rpg.extreme.extremeclasses.customevents.EntityDamagedBySkillEvent;
import rpg.extreme.extremeclasses.customevents.EntityKilledBySkillEvent;

public class RayoListener implements Listener{
	ExtremeClasses plugin;
	
	public RayoListener(ExtremeClasses plugin) {
		this.plugin = plugin;
	}
	
	@EventHandler
	public void EntityHittedByLightning (EntityDamageByEntityEvent ev){
		if (ev.getCause().equals(EntityDamageEvent.DamageCause.LIGHTNING) && ev.getEntity() instanceof LivingEntity){
			LightningStrike rayo = (LightningStrike) ev.getDamager();
			if (rayo.hasMetadata("shooter")){
				// Only the first metadata value is read for each key, and the shooter value is
				// cast to Player.
				Player damager = (Player) rayo.getMetadata("shooter").get(0).value();
				double damage = rayo.getMetadata("daño").get(0).asDouble();
				EntityDamagedBySkillEvent event = new EntityDamagedBySkillEvent((LivingEntity)ev.getEntity(), damager, damage);
				plugin.getServer().getPluginManager().callEvent(event);
				if (ev.getEntity() instanceof Monster) {
					Monster mon = (Monster) ev.getEntity();
					// Uses the event's damage rather than the metadata value, so changes made by
					// listeners take effect.
					mon.damage(event.getDamage());
					if (mon.getHealth() == 0)
						plugin.getServer().getPluginManager().callEvent(new EntityKilledBySkillEvent(mon, damager, plugin));
				}
			}
		}
	}
}
