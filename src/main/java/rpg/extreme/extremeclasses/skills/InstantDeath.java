/*
 * Kills a targeted living entity by dealing damage equal to its current health. The damage first
 * passes through an EntityDamagedBySkillEvent so other listeners can change it, and is then
 * applied. A kill event fires only when the damage was unchanged and the target ended at zero
 * health. Cost and cooldown are charged only when a target was found.
 */
package rpg.extreme.extremeclasses.skills;

import org.bukkit.ChatColor;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

import rpg.extreme.extremeclasses.customevents.EntityDamagedBySkillEvent;
import rpg.extreme.extremeclasses.customevents.EntityKilledBySkillEvent;
import rpg.extreme.extremeclasses.players.PlayerData;
import rpg.extreme.extremeclasses.powersource.PowerSource;

public class InstantDeath extends Skill {

	public InstantDeath() {
		name = "Instant Death";
		type = SkillType.ACTIVA;
		color = 6592150;
	}
	
	// Constructor de clon
	public InstantDeath(InstantDeath s) {
		name = s.getName();
		type = s.getType();
		color = 6592150;
		level = s.getLevel();
		cost = s.getCost();
		coolDown = s.getCoolDown();
		damage = s.getDamage();
		plugin = s.getPlugin();
		range = s.getRange();
	}

	@Override
	public Skill getCopiaSkill(Player p, PlayerData pData) {
		InstantDeath s = new InstantDeath(this);
		s.setCaster(p);
		s.setCasterData(pData);
		return s;
	}

	@Override
	public void useSkill() {
		if (!haveCoolDown()) {
			if (hadPowerEnough()) {
				LivingEntity target = getTarget();
				if (target != null) {
					// Taking the current health as the damage makes the hit exactly lethal: a
					// target at 14 health takes 14.
					double damage = target.getHealth();
					EntityDamagedBySkillEvent event = new EntityDamagedBySkillEvent(target, caster, damage);
					plugin.getServer().getPluginManager().callEvent(event);
					// Compared before the damage is applied, because target.damage changes
					// getHealth. A listener that lowered the damage makes this false, which
					// suppresses the kill message and event.
					boolean aniquilado = event.getDamage() == target.getHealth();
					target.damage(event.getDamage());
					if (aniquilado && target.getHealth() == 0) {
						caster.sendMessage("Has aniquilado al enemigo");
						plugin.getServer().getPluginManager().callEvent(new EntityKilledBySkillEvent(target, caster, plugin));
					}
					// The zero-power explosion without fire serves as the hit's effect and is
					// skipped when a listener cut the damage to zero or below.
					if (event.getDamage() > 0)
						target.getWorld().createExplosion(target.getLocation(), 0, false);
					PowerSource power = plugin.getPlayersDataHandler().getPlayerData(caster).getPowerSource();
					power.setValue(power.getValue() - cost);
					lastUse = System.currentTimeMillis();
					plugin.addSkillOnCooldown(this);
				} else {
					caster.sendMessage(ChatColor.RED + "No hay ningún objetivo seleccionado!");
				}
			}
		} else {
			caster.sendMessage("A " + name + " le quedan " + (coolDown -
				((System.currentTimeMillis() - lastUse) / 1000)) + " segundos de cooldown.");
		}
	}

	@Override
	public String[] getInfo() {
		String[] info = new String[6];							
		
		info[0] = ChatColor.DARK_PURPLE + name;
		info[1] = ChatColor.DARK_AQUA + "Nivel:" + ChatColor.WHITE + " " + level;
		info[2] = ChatColor.DARK_AQUA + "Coste: " + ChatColor.WHITE + cost;
		info[3] = ChatColor.DARK_AQUA + "Cooldown: " + ChatColor.WHITE + coolDown;
		info[4] = ChatColor.DARK_AQUA + "Alcance: " + ChatColor.WHITE + range;
		info[5] = ChatColor.DARK_AQUA + "Descripcion: " + ChatColor.WHITE + "Elimina a un enemigo";
		
		return info;
	}
}
