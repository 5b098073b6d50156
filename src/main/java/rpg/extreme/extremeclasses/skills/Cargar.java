/*
 * Active skill that launches the caster toward a selected living target. getCopiaSkill makes a
 * per-player copy bound to a caster and their data. useSkill checks the cooldown and power, then
 * sets the caster's velocity. After the launch it charges the cost and starts the cooldown.
 */
package rpg.extreme.extremeclasses.skills;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;

import rpg.extreme.extremeclasses.players.PlayerData;
import rpg.extreme.extremeclasses.powersource.PowerSource;

public class Cargar extends Skill implements Listener {
	
	public Cargar(){
		name = "Cargar";
		type = SkillType.ACTIVA;
		color = 0xC8DC00;
	}
	
	/**
	 * Copy constructor used by getCopiaSkill. It copies the tunable fields but not the caster,
	 * caster data or lastUse, so each copy keeps its own cooldown state.
	 */
	public Cargar(Cargar s) {
		name = s.getName();
		type = s.getType();
		color = 0xC8DC00;
		level = s.getLevel();
		cost = s.getCost();
		coolDown = s.getCoolDown();
		plugin = s.getPlugin();
		range = s.getRange();
		value = s.getValue();
	}

	@Override
	public Skill getCopiaSkill(Player p, PlayerData pData) {
		Cargar s = new Cargar(this);
		s.setCaster(p);
		s.setCasterData(pData);
		return s;
	}

	@Override
	public void useSkill() {
		if(!haveCoolDown()){
			if(hadPowerEnough()){
				LivingEntity target = getTarget();
				if(target != null){
					Location locCaster = caster.getLocation();
					// Height difference in whole blocks between target and caster; a positive
					// value means the target stands higher.
					float pitch = target.getLocation().getBlockY() - locCaster.getBlockY();
					double poder = value;
					if(pitch > 0){
						// Negative pitch aims upward: 5 degrees per block plus one, capped at
						// straight up (-90). Each block climbed also takes one off the launch
						// strength. For example, value 3 and a target 3 blocks up give pitch -20
						// and poder 0, which is raised to 1.5.
						locCaster.setPitch(Math.max(-90, -((pitch + 1 ) * 5)));
						poder-=pitch;
						if(poder < 1){
							poder = 1.5;
						}
					}else{
						// Level or lower targets get a slight upward tilt so the caster leaves the
						// ground.
						locCaster.setPitch(-5);
					}
					caster.setVelocity((locCaster.getDirection().multiply(poder)));
					// Power is charged only after a launch happens; with no target there is no
					// charge and no cooldown.
					PowerSource power = plugin.getPlayersDataHandler().getPlayerData(caster).getPowerSource();
					power.setValue(power.getValue()-cost);
					lastUse = System.currentTimeMillis();
					plugin.addSkillOnCooldown(this);
				}else{
					caster.sendMessage(ChatColor.RED+"No hay ningún objetivo seleccionado!");
				}
			}
		}else{
			// Remaining seconds are the whole seconds elapsed since lastUse (integer division)
			// subtracted from coolDown.
			caster.sendMessage("A "+name+" le quedan "+(coolDown-((System.currentTimeMillis() - lastUse) / 1000))+" segundos de cooldown.");
		}
	}
	
	@Override
	public String[] getInfo() {
		String[] info = new String[6];
		info[0] = ChatColor.DARK_PURPLE+name;
		info[1] = ChatColor.DARK_AQUA+"Nivel:"+ChatColor.WHITE+" "+level;
		info[2] = ChatColor.DARK_AQUA+"Coste: "+ChatColor.WHITE+cost;
		info[3] = ChatColor.DARK_AQUA+"Cooldown: "+ChatColor.WHITE+coolDown;
		info[4] = ChatColor.DARK_AQUA+"Alcance: "+ChatColor.WHITE+range;
		info[5] = ChatColor.DARK_AQUA+"Descripcion: "+ChatColor.WHITE+"Lanzate hacia el objetivo";
		return info;
	}
}
