/*
 * Implements an active skill that instantly adds value points to the caster's power source, but
 * only when that source is of the FURY type. It spends no power and uses no listener. It checks
 * the cooldown, raises the power value, records lastUse and hands the skill to the plugin's
 * cooldown tracking.
 */
package rpg.extreme.extremeclasses.skills;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;

import rpg.extreme.extremeclasses.players.PlayerData;
import rpg.extreme.extremeclasses.powersource.PowerType;

public class GritoDeGuerra extends Skill implements Listener{

	public GritoDeGuerra() {
		name = "Grito de Guerra";
		type = SkillType.ACTIVA;
		color = 2149408;
	}
	
	// Constructor de clon
	public GritoDeGuerra(GritoDeGuerra s) {
		// Cost is not copied, since this skill never spends power.
		name = s.getName();
		type = s.getType();
		color = 2149408;
		level = s.getLevel();
		coolDown = s.getCoolDown();
		value = s.getValue();
		plugin = s.getPlugin();
	}

	@Override
	public Skill getCopiaSkill(Player p, PlayerData pData) {
		GritoDeGuerra s = new GritoDeGuerra(this);
		s.setCaster(p);
		s.setCasterData(pData);
		return s;
	}

	@Override
	public void useSkill() {
		if (!haveCoolDown()) {
			// Enum compareTo returns 0 only for the same constant, so any non-FURY source is
			// refused without starting the cooldown.
			if (casterData.getPowerSource().getType().compareTo(PowerType.FURY) == 0) {
				caster.sendMessage("La ira de la batalla corre por tus venas.");
				// The sum is set as-is with no cap here; a fury of 80 plus value 30 is set to 110.
				casterData.getPowerSource().setValue(casterData.getPowerSource().getValue() + value);
				lastUse = System.currentTimeMillis();
				plugin.addSkillOnCooldown(this);
			} else {
				caster.sendMessage("Solo las clases que usan Furia pueden usar " + name);
			}
		} else {
			caster.sendMessage("A " + name + " le quedan " + (coolDown -
				((System.currentTimeMillis() - lastUse) / 1000)) + " segundos de cooldown.");
		}		
	}

	@Override
	public String[] getInfo() {
		String[] info = new String[4];			
		
		info[0] = ChatColor.DARK_PURPLE + name;
		info[1] = ChatColor.DARK_AQUA + "Nivel:" + ChatColor.WHITE + " " + level;
		info[2] = ChatColor.DARK_AQUA + "Cooldown: " + ChatColor.WHITE + coolDown;
		info[3] = ChatColor.DARK_AQUA + "Descripcion: " + ChatColor.WHITE + "Aumenta tu furia en " + value + " puntos";
		
		return info;
	}
}
