/*
 * Temporarily raises the caster's walk speed. useSkill derives the bonus from the base value plus
 * the caster's attribute times a multiplier, applies it, charges the cost, starts the cooldown and
 * schedules a task that sets walk speed back to 0.2 after duration seconds.
 */
package rpg.extreme.extremeclasses.skills;

import java.text.DecimalFormat;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

import rpg.extreme.extremeclasses.players.PlayerData;
import rpg.extreme.extremeclasses.powersource.PowerSource;

public class Prisa extends Skill {
	
	public Prisa() {
		this.name = "Prisa";
		this.type = SkillType.ACTIVA;
		this.color=14469120;
	}
	
	public Prisa(Prisa s){
		this.name = s.getName();
		this.type = s.getType();
		this.color = 14469120;
		this.level = s.getLevel();
		this.cost = s.getCost();
		this.value = s.getValue();
		this.duration= s.getDuration();
		this.attribute = s.getAttribute();
		this.atrMulti = s.getAtrMulti();
		this.coolDown = s.getCoolDown();
		this.plugin = s.getPlugin();
	}
	
	@Override
	public Skill getCopiaSkill(Player p, PlayerData pData) {
		Prisa s = new Prisa(this);
		s.setCaster(p);
		s.setCasterData(pData);
		return s;
	}

	@Override
	public void useSkill() {
		if(!haveCoolDown()){
			if (this.hadPowerEnough()){
				// Example: value 0.5 with attribute 10 and multiplier 0.05 gives (0.5+0.5)*0.8 =
				// 0.8, the cap, so walk speed becomes 1.0; value 0.25 with attribute 0 gives 0.2
				// and a walk speed of 0.4.
				float speed = (float) ((value+casterData.getAttribute(attribute)*atrMulti)*0.8); //0.8 porque 1 es maximo y el player base tiene 0.2
				if (speed > 0.8f) {
					speed = 0.8f;
				}
				// Negative totals are floored to zero so the applied speed never drops below the
				// base 0.2.
				if(speed < 0){
					speed = 0;
				}
				caster.setWalkSpeed(0.2f+speed);
				PowerSource power = plugin.getPlayersDataHandler().getPlayerData(caster).getPowerSource();
				power.setValue(power.getValue()-this.cost);
				this.lastUse=System.currentTimeMillis();
				plugin.addSkillOnCooldown(this);
				plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable(){

					@Override
					public void run() {
						// Resets to the fixed base 0.2, not to whatever speed the caster had
						// before the cast.
						caster.setWalkSpeed(0.2f);
					}
					
				}, (int)(this.duration*20));
			}
		}else {
			caster.sendMessage("A "+name+ " le quedan "+(this.coolDown-(System.currentTimeMillis()-this.lastUse)/1000)+" segundos de cooldown.");
		}

	}

	@Override
	public String[] getInfo() {
		String[] info = new String[7];
		DecimalFormat dFormat = new DecimalFormat("#.##");
		
		info[0] = ChatColor.DARK_PURPLE+name;
		info[1] = ChatColor.DARK_AQUA+"Nivel:"+ChatColor.WHITE+ " "+this.level;
		info[2] = ChatColor.DARK_AQUA+"Coste: "+ChatColor.WHITE+this.cost;
		info[3] = ChatColor.DARK_AQUA+"Cooldown: "+ChatColor.WHITE+this.coolDown;
		info[4] = ChatColor.DARK_AQUA+"Descripcion: "+ChatColor.WHITE+"Aumenta tu velocidad en un";
		// Shows the same sum used in useSkill, before the 0.8 scaling and the clamping.
		info[5] = ChatColor.WHITE+dFormat.format(this.value+this.casterData.getAttribute(this.attribute)*this.atrMulti)+"% "+
				  "durante "+this.duration+" segundos";
		info[6] = ChatColor.GRAY + "Mejora con " + this.attribute;
		
		return info;
	}

}
