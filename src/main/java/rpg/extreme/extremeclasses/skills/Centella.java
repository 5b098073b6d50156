/*
 * Calls a lightning strike on the caster's current target and reports it as lightning damage.
 * strikeLightningEffect only draws the bolt, so the damage is announced by firing an
 * EntityDamageByEntityEvent. The bolt is the damager and carries the damage and the caster as
 * metadata. Power and cooldown are spent only when a target exists. Otherwise the caster gets an
 * error message and nothing is charged.
 */
package rpg.extreme.extremeclasses.skills;

import java.text.DecimalFormat;

import org.bukkit.ChatColor;
import org.bukkit.entity.LightningStrike;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.metadata.FixedMetadataValue;

import rpg.extreme.extremeclasses.players.PlayerData;
import rpg.extreme.extremeclasses.powersource.PowerSource;

public class Centella extends Skill {

	public Centella(){
		name = "Centella";
		type = SkillType.ACTIVA;
		color = 0x1000BB;
	}
	
	/**
	 * Copies the template's stats, range and plugin but not area or caster, leaving the caster to
	 * be set by getCopiaSkill.
	 */
	public Centella(Centella s) {
		name = s.getName();
		type = s.getType();
		color = 0x1000BB;
		level = s.getLevel();
		cost = s.getCost();
		coolDown = s.getCoolDown();
		damage = s.getDamage();
		atrMulti = s.getAtrMulti();
		attribute = s.getAttribute();
		plugin = s.getPlugin();
		range = s.getRange();
	}

	@Override
	public Skill getCopiaSkill(Player p, PlayerData pData) {
		Centella s = new Centella(this);
		s.setCaster(p);
		s.setCasterData(pData);
		return s;
	}

	@Override
	public void useSkill() {
		if(!haveCoolDown()){
			if(hadPowerEnough()){
				// A null result means no target was found, which is handled in the else branch
				// below without charging power.
				LivingEntity target = getTarget();
				if(target != null){
					// A local that shadows the field; it holds base damage plus attribute times
					// atrMulti, so damage 8 with attribute 4 and atrMulti 1.5 gives 14.
					double damage = this.damage + (casterData.getAttribute(attribute) * atrMulti);
					LightningStrike rayo = target.getWorld().strikeLightningEffect(target.getLocation());
					rayo.setMetadata("daño", new FixedMetadataValue(plugin, damage));
					// The shooter metadata records the caster, because the bolt entity itself
					// carries no player owner.
					rayo.setMetadata("shooter", new FixedMetadataValue(plugin, caster));
					// callEvent only dispatches to registered listeners, so any health change must
					// be applied by a listener for this event.
					plugin.getServer().getPluginManager().callEvent(new EntityDamageByEntityEvent(rayo, target, EntityDamageEvent.DamageCause.LIGHTNING, damage));
					PowerSource power = plugin.getPlayersDataHandler().getPlayerData(caster).getPowerSource();
					power.setValue(power.getValue()-cost);
					lastUse = System.currentTimeMillis();
					plugin.addSkillOnCooldown(this);
					}else{
						caster.sendMessage(ChatColor.RED+"No hay ningún objetivo seleccionado!");
					}
			}
		}else{
			caster.sendMessage("A "+name+" le quedan "+(coolDown-((System.currentTimeMillis() - lastUse) / 1000))+" segundos de cooldown.");
		}
	}

	@Override
	public String[] getInfo() {
		DecimalFormat dFormat = new DecimalFormat("#.##");
		String[] info = new String[7];
		info[0] = ChatColor.DARK_PURPLE+name;
		info[1] = ChatColor.DARK_AQUA+"Nivel:"+ChatColor.WHITE+" "+level;
		info[2] = ChatColor.DARK_AQUA+"Coste: "+ChatColor.WHITE+cost;
		info[3] = ChatColor.DARK_AQUA+"Cooldown: "+ChatColor.WHITE+coolDown;
		info[4] = ChatColor.DARK_AQUA+"Descripcion: "+ChatColor.WHITE+"Invoca un rayo que impactara sobre";
		// Uses the same formula as useSkill, so casterData must already be set when the info is
		// built.
		info[5] = ChatColor.WHITE+"el objetivo, inflingiendole "+dFormat.format(damage+(casterData.getAttribute(attribute)*atrMulti))+ChatColor.WHITE+" puntos de daño";
		info[6] = ChatColor.GRAY+"Mejora con "+attribute;
		return info;
	}
}
