/*
 * Launches the caster into a jump angled halfway between straight up and their horizontal facing.
 * useSkill acts only off cooldown, with enough power and while the caster stands on the ground;
 * then it sets the velocity, deducts the cost and starts the cooldown.
 */
package rpg.extreme.extremeclasses.skills;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.util.Vector;

import rpg.extreme.extremeclasses.players.PlayerData;
import rpg.extreme.extremeclasses.powersource.PowerSource;

public class SaltoAlto extends Skill{

	public SaltoAlto() {
		this.name="Salto Alto";
		this.type=SkillType.ACTIVA;
		this.color=5921530;
	}
	
	public SaltoAlto(SaltoAlto s){
		this.name = s.getName();
		this.type = s.getType();
		this.color = 5921530;
		this.level = s.getLevel();
		this.cost = s.getCost();
		this.value = s.getValue();
		this.coolDown = s.getCoolDown();
		this.plugin = s.getPlugin();
	}
	
	@Override
	public Skill getCopiaSkill(Player p,PlayerData pData){
		SaltoAlto s = new SaltoAlto(this);
		s.setCaster(p);
		s.setCasterData(pData);
		return s;
	}

	@Override
	public void useSkill(){
		if (!haveCoolDown()){
			// With too little power or while airborne nothing happens and no message is sent.
			if (hadPowerEnough() && caster.isOnGround()){
				Location saltoVertical = caster.getLocation();
				saltoVertical.setPitch(-90);
				Location locActual = caster.getLocation();
				locActual.setPitch(0);
				// Pitch -90 points straight up and pitch 0 level; their unit vectors sum to a
				// 45-degree vector, normalised and scaled to length value, e.g. value 2 gives
				// about 1.41 up and 1.41 forward.
				Vector salto = locActual.getDirection().add(saltoVertical.getDirection()).normalize().multiply(value);
				caster.setVelocity(salto);
				PowerSource power = plugin.getPlayersDataHandler().getPlayerData(caster).getPowerSource();
				power.setValue(power.getValue() - cost);
				this.lastUse = System.currentTimeMillis();
				plugin.addSkillOnCooldown(this);
			}
		}else {
			caster.sendMessage("A "+name+ " le quedan "+(this.coolDown-(System.currentTimeMillis()-this.lastUse)/1000)+" segundos de cooldown.");
		}
	}
	
	@Override
	public String[] getInfo() {
		String[] info = new String[6];
		
		info[0] = ChatColor.DARK_PURPLE+name;
		info[1] = ChatColor.DARK_AQUA+"Nivel:"+ChatColor.WHITE+ " "+this.level;
		info[2] = ChatColor.DARK_AQUA+"Coste: "+ChatColor.WHITE+this.cost;
		info[3] = ChatColor.DARK_AQUA+"Cooldown: "+ChatColor.WHITE+this.coolDown;
		info[4] = ChatColor.DARK_AQUA+"Descripcion: "+ChatColor.WHITE+"Da un gran salto de";
		// value here is the same number used as the launch speed.
		info[5] = this.value+""+ChatColor.WHITE+" bloques de altura";
		
		return info;
	}

}
