/*
 * Turns a per-player copy of the skill into a non-incendiary fireball launched from the caster.
 * The fireball carries its computed damage as metadata, and its explosion yield comes from the
 * skill's area. Each copy made by getCopiaSkill is bound to one caster and that caster's
 * PlayerData. useSkill and getInfo both read casterData, so it must be set before either is
 * called.
 */
package rpg.extreme.extremeclasses.skills;

import java.text.DecimalFormat;

import org.bukkit.ChatColor;
import org.bukkit.entity.Fireball;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.metadata.MetadataValue;

import rpg.extreme.extremeclasses.players.PlayerData;
import rpg.extreme.extremeclasses.powersource.PowerSource;

public class BolaDeFuego extends Skill implements Listener {
	
	public BolaDeFuego(){
		name = "Bola de Fuego";
		type = SkillType.ACTIVA;
		color = 0xB40000;
	}
	
	/**
	 * Copies the configured stats and the plugin from a template skill but not its caster, so one
	 * template can produce any number of per-player copies.
	 */
	public BolaDeFuego(BolaDeFuego s) {
		name = s.getName();
		type = s.getType();
		color = 0xB40000;
		level = s.getLevel();
		cost = s.getCost();
		coolDown = s.getCoolDown();
		damage = s.getDamage();
		attribute = s.getAttribute();
		atrMulti = s.getAtrMulti();
		area = s.getArea();
		plugin = s.getPlugin();
	}

	@Override
	public Skill getCopiaSkill(Player p, PlayerData pData) {
		BolaDeFuego s = new BolaDeFuego(this);
		s.setCaster(p);
		s.setCasterData(pData);
		return s;
	}

	@Override
	public void useSkill() {
		if(!haveCoolDown()){
			if(hadPowerEnough()){
				Fireball bola =  caster.launchProjectile(Fireball.class);
				bola.setIsIncendiary(false);
				bola.setBounce(true);
				bola.setShooter(caster);
				bola.setYield(area);
				// Base damage plus the caster's attribute scaled by atrMulti; for example, damage
				// 5 with attribute 10 and atrMulti 0.5 gives 10.
				double daño = damage + (casterData.getAttribute(attribute) * atrMulti);
				// The damage is stored on the fireball itself, owned by this plugin, so the value
				// travels with the projectile after launch.
				MetadataValue bDaño = new  FixedMetadataValue(plugin, daño);
				bola.setMetadata("daño", bDaño);
				PowerSource power = plugin.getPlayersDataHandler().getPlayerData(caster).getPowerSource();
				// Power is charged and the cooldown started only after a successful launch.
				power.setValue(power.getValue()-cost);
				lastUse = System.currentTimeMillis();
				plugin.addSkillOnCooldown(this);
			}
		}else{
			// Remaining time is coolDown minus the elapsed milliseconds over 1000; for example,
			// coolDown 10 with 4000 ms elapsed reports 6.
			caster.sendMessage("A "+name+" le quedan "+(coolDown-((System.currentTimeMillis() - lastUse) / 1000))+" segundos de cooldown.");
		}
		
	}
	 
	@Override
	public String[] getInfo() {
		String[] info = new String[8];
		DecimalFormat dFormat = new DecimalFormat("#.##");
		info[0] = ChatColor.DARK_PURPLE+name;
		info[1] = ChatColor.DARK_AQUA+"Nivel:"+ChatColor.WHITE+" "+level;
		info[2] = ChatColor.DARK_AQUA+"Coste: "+ChatColor.WHITE+cost;
		info[3] = ChatColor.DARK_AQUA+"Cooldown: "+ChatColor.WHITE+coolDown;
		info[4] = ChatColor.DARK_AQUA+"Descripcion: "+ChatColor.WHITE+"Dispara una bola de fuego";
		// Repeats the damage formula from useSkill so the tooltip matches what a cast deals.
		info[5] = ChatColor.WHITE+"que causara "+dFormat.format(damage+(casterData.getAttribute(attribute)*atrMulti))+" puntos de daño en un";
		info[6] = ChatColor.WHITE+"area de "+area+" bloques.";
		info[7] = ChatColor.GRAY+"Mejora con "+attribute;
		return info;
	}
}
