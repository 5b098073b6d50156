/*
 * Knocks the caster's current target away along the caster's facing, tilted slightly upward.
 * useSkill needs no active cooldown, enough power and a non-null target from getTarget; only then
 * does it push, play a sound, deduct the cost and start the cooldown, so a cast without a target
 * costs nothing.
 */
package rpg.extreme.extremeclasses.skills;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.util.Vector;

import rpg.extreme.extremeclasses.players.PlayerData;
import rpg.extreme.extremeclasses.powersource.PowerSource;

public class Repulsion extends Skill {

	public Repulsion() {
		this.name = "Repulsion";
		this.type = SkillType.ACTIVA;
		this.color = 5242960;
	}
	
	public Repulsion(Repulsion s){
		this.name = s.getName();
		this.type = s.getType();
		this.color = 5242960;
		this.level = s.getLevel();
		this.cost = s.getCost();
		this.coolDown = s.getCoolDown();
		this.plugin = s.getPlugin();
		this.range = s.getRange();
		this.attribute = s.getAttribute();
		this.atrMulti = s.getAtrMulti();
	}

	@Override
	public Skill getCopiaSkill(Player p,PlayerData pData) {
		Repulsion s =  new Repulsion(this);
		s.setCaster(p);
		s.setCasterData(pData);
		return s;
	}

	@Override
	public void useSkill() {
		if (!haveCoolDown()){
			if (hadPowerEnough()){
				LivingEntity target = this.getTarget();
				if (target != null){
					Location loc = caster.getLocation();
					// Pitch -13 tilts the direction a little above the horizon, so the push lifts
					// the target as well as driving it away; getLocation returns a copy, so the
					// caster's own view is unchanged.
					loc.setPitch(-13);
					Vector direccion = loc.getDirection();
					// The unit direction is scaled by 1 plus attribute times multiplier, e.g.
					// attribute 20 with multiplier 0.05 gives a push of length 2.
					target.setVelocity(direccion.multiply(1 + casterData.getAttribute(this.attribute)*atrMulti));
					caster.getWorld().playSound(caster.getLocation(), Sound.DIG_SNOW, 1, 0.5f);
					PowerSource power = plugin.getPlayersDataHandler().getPlayerData(caster).getPowerSource();
					power.setValue(power.getValue() - cost);
					this.lastUse = System.currentTimeMillis();
					plugin.addSkillOnCooldown(this);
				}else {
					caster.sendMessage(ChatColor.RED+"No hay ningún objetivo seleccionado!");
				}
			}
		}else {
			caster.sendMessage("A "+name+ " le quedan "+(this.coolDown-(System.currentTimeMillis()-this.lastUse)/1000)+" segundos de cooldown.");
		}

	}

	@Override
	public String[] getInfo() {
		// Seven info lines, including range and the attribute the push scales with.
		String[] info = new String[7];
		
		info[0] = ChatColor.DARK_PURPLE+name;
		info[1] = ChatColor.DARK_AQUA+"Nivel:"+ChatColor.WHITE+ " "+this.level;
		info[2] = ChatColor.DARK_AQUA+"Coste: "+ChatColor.WHITE+this.cost;
		info[3] = ChatColor.DARK_AQUA+"Cooldown: "+ChatColor.WHITE+this.coolDown;
		info[4] = ChatColor.DARK_AQUA+"Alcance: "+ChatColor.WHITE+this.range;
		info[5] = ChatColor.DARK_AQUA+"Descripcion: "+ChatColor.WHITE+"Empuja al objetivo";
		info[6] = ChatColor.GRAY + "Mejora con " + this.attribute;
		
		return info;
	}

}
