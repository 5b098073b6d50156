/*
 * Heals the player the caster is targeting, or the caster when there is no player target. The
 * healing amount is the same base-plus-scaled-attribute formula the damage skills use. Health is
 * clamped to the maximum, and the new value is passed to the healed player's PlayerData. Power is
 * charged and the cooldown started only when someone was actually healed. A full-health target or
 * caster costs nothing.
 */
package rpg.extreme.extremeclasses.skills;

import java.text.DecimalFormat;

import org.bukkit.ChatColor;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

import rpg.extreme.extremeclasses.players.PlayerData;
import rpg.extreme.extremeclasses.powersource.PowerSource;

public class Curar extends Skill {
	
	public Curar(){
		name = "Curar";
		type = SkillType.ACTIVA;
		color = 0xFA8282;
	}
	
	/**
	 * Copies stats, range and plugin but no caster, which getCopiaSkill sets on each copy.
	 */
	public Curar(Curar s) {
		name = s.getName();
		type = s.getType();
		color = 0xFA8282;
		level = s.getLevel();
		cost = s.getCost();
		coolDown = s.getCoolDown();
		damage = s.getDamage();
		plugin = s.getPlugin();
		range = s.getRange();
		attribute = s.getAttribute();
		atrMulti = s.getAtrMulti();
	}

	@Override
	public Skill getCopiaSkill(Player p, PlayerData pData) {
		Curar s = new Curar(this);
		s.setCaster(p);
		s.setCasterData(pData);
		return s;
	}

	@Override
	public void useSkill() {
		if(!haveCoolDown()){
			if(hadPowerEnough()){
				DecimalFormat dformat = new DecimalFormat("#.##");
				// For example, damage 4 with attribute 12 and atrMulti 0.5 heals 10.
				double curacion = damage + (casterData.getAttribute(attribute) * atrMulti);
				LivingEntity target = getTarget();
				boolean curado = false;
				// A null or non-player target makes the code fall through to healing the caster.
				if(target != null && target instanceof Player){
					if(target instanceof Player){
						Player pObjetivo = (Player) target;
						if(pObjetivo.getHealth() < pObjetivo.getMaxHealth()){
							// Clamping example: max 20 and health 15 healed by 8 would reach 23,
							// so health is set to 20 instead.
							if(pObjetivo.getHealth()+curacion > pObjetivo.getMaxHealth()){
								pObjetivo.setHealth(pObjetivo.getMaxHealth());
							}else{
								pObjetivo.setHealth(pObjetivo.getHealth()+curacion);
							}
							// Both messages report the full curacion even when clamping healed
							// less.
							caster.sendMessage("Has curado a "+pObjetivo.getPlayerListName()+" "+dformat.format(curacion)+" puntos de vida.");
							pObjetivo.sendMessage(caster.getPlayerListName()+" te ha curado "+dformat.format(curacion)+" puntos de vida");
							// The healed player's record is fetched from the handler, because
							// casterData belongs to the caster, not the target.
							plugin.getPlayersDataHandler().getPlayerData(pObjetivo).updatePlayerLife(pObjetivo,pObjetivo.getHealth());
							curado = true;
						}else{
							caster.sendMessage("La vida de "+pObjetivo.getPlayerListName()+" ya esta al maximo!");
						}
					}else{
						caster.sendMessage("Solo puedes curar a jugadores!");
					}
				}else if(caster.getHealth() < caster.getMaxHealth()){
					if(caster.getHealth()+curacion > caster.getMaxHealth()){
						caster.setHealth(caster.getMaxHealth());
					}else{
						caster.setHealth(caster.getHealth()+curacion);
					}
					curado = true;
					caster.sendMessage("Te has curado "+dformat.format(curacion)+" puntos de vida.");
					casterData.updatePlayerLife(caster,caster.getHealth());
				}else{
					caster.sendMessage("Tu vida ya esta al maximo!");
				}
				// The curado flag ensures that casts which healed no one leave power and cooldown
				// untouched.
				if(curado){
					PowerSource power = plugin.getPlayersDataHandler().getPlayerData(caster).getPowerSource();
					power.setValue(power.getValue()-cost);
					lastUse = System.currentTimeMillis();
					plugin.addSkillOnCooldown(this);
				}
			}
		}else{
			caster.sendMessage("A "+name+" le quedan "+(coolDown-((System.currentTimeMillis() - lastUse) / 1000))+" segundos de cooldown.");
		}
	}

	@Override
	public String[] getInfo() {
		DecimalFormat dFormat = new DecimalFormat("#.##");
		String[] info = new String[8];
		info[0] = ChatColor.DARK_PURPLE+name;
		info[1] = ChatColor.DARK_AQUA+"Nivel:"+ChatColor.WHITE+" "+level;
		info[2] = ChatColor.DARK_AQUA+"Coste: "+ChatColor.WHITE+cost;
		info[3] = ChatColor.DARK_AQUA+"Cooldown: "+ChatColor.WHITE+coolDown;
		info[4] = ChatColor.DARK_AQUA+"Alcance: "+ChatColor.WHITE+range;
		info[5] = ChatColor.DARK_AQUA+"Descripcion: "+ChatColor.WHITE+"Curate a ti mismo o a";
		info[6] = ChatColor.WHITE+"un objetivo "+dFormat.format(damage+(casterData.getAttribute(attribute)*atrMulti))+" puntos de vida.";
		info[7] = ChatColor.GRAY+"Mejora con "+attribute;
		return info;
	}
}
