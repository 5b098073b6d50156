/*
 * Implements an active skill that marks the caster's next bow shot as an ice arrow. A copy bound
 * to the caster comes from getCopiaSkill. Its useSkill spends power, starts the cooldown,
 * registers the copy as a listener and sets encantada. The next EntityShootBowEvent from that
 * caster tags the projectile with type, duration and strength metadata, clears encantada and
 * unregisters the listener, so one cast affects one arrow.
 */
package rpg.extreme.extremeclasses.skills;

import org.bukkit.ChatColor;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.metadata.MetadataValue;

import rpg.extreme.extremeclasses.players.PlayerData;
import rpg.extreme.extremeclasses.powersource.PowerSource;

public class FlechaDeHielo extends Skill implements Listener {
	
	// Flecha ya encantada con la skill?
	private boolean encantada = false;
	
	public FlechaDeHielo() {
		name = "Flecha de Hielo";
		type = SkillType.ACTIVA;
		color = 7910655;
	}
	
	/**
	 * Copies the template's stats into a new instance; caster and caster data are attached
	 * afterwards by getCopiaSkill.
	 */
	public FlechaDeHielo(FlechaDeHielo s) {
		name = s.getName();
		type = s.getType();
		color = 7910655;
		level = s.getLevel();
		cost = s.getCost();
		duration = s.getDuration();
		coolDown = s.getCoolDown();
		plugin = s.getPlugin();
		damage = s.getDamage();
		// Clamps damage into 0..1, so a template value of 1.7 becomes 1.0 and -0.2 becomes 0.0.
		if (damage < 0) damage = 0.0;
		if (damage > 1) damage = 1.0;
	}

	@Override
	public Skill getCopiaSkill(Player p, PlayerData pData) {
		FlechaDeHielo s = new FlechaDeHielo(this);
		s.setCaster(p);
		s.setCasterData(pData);
		return s;
	}
	

	@Override
	public void useSkill() {
		if (!haveCoolDown()) {
			if (hadPowerEnough()) {
				// The flag stops a second cast from registering the same listener again and
				// charging a second time before the arrow is fired.
				if (!encantada) {
					plugin.getServer().getPluginManager().registerEvents(this, plugin);
					caster.sendMessage("Flecha congelada");
					PowerSource power = plugin.getPlayersDataHandler().getPlayerData(caster).getPowerSource();
					power.setValue(power.getValue() - cost);
					lastUse = System.currentTimeMillis();
					plugin.addSkillOnCooldown(this);
					encantada = true;
			} else {
				caster.sendMessage("Tu flecha ya esta congelada");
			}
			}
		} else {
			// Remaining seconds use integer division of the elapsed milliseconds: coolDown 30 with
			// 12500 ms elapsed gives 30 - 12 = 18.
			caster.sendMessage("A " + name + " le quedan " + (coolDown -
				((System.currentTimeMillis() - lastUse) / 1000)) + " segundos de cooldown.");
		}
	}
		
	@EventHandler
	public void congelarFlechaListener(EntityShootBowEvent event) {
		if (event.getEntity() instanceof Player) {
			Player p = (Player) event.getEntity();
			// Only the bound caster's shots count; other players' shots pass untouched while the
			// listener stays registered.
			if (p.equals(caster)) {
				Projectile flecha = (Projectile) event.getProjectile();
				// The effect travels on the projectile itself as metadata owned by this plugin
				// under the keys tipoFlecha, duracion and daño.
				MetadataValue fMetaTipo = new FixedMetadataValue(plugin, ArrowType.HIELO);
				MetadataValue fDuracion = new FixedMetadataValue(plugin, duration);
				MetadataValue fDaño = new FixedMetadataValue(plugin, damage);
				flecha.setMetadata("tipoFlecha", fMetaTipo);
				flecha.setMetadata("duracion", fDuracion);
				flecha.setMetadata("daño", fDaño);
				p.getWorld().playSound(p.getLocation(), Sound.GLASS, 1f, 2f);
				encantada = false;
				EntityShootBowEvent.getHandlerList().unregister(this);
			}
		}
	}

	@Override
	public String[] getInfo() {
		String[] info = new String[7];
						
		info[0] = ChatColor.DARK_PURPLE + name;
		info[1] = ChatColor.DARK_AQUA + "Nivel:" + ChatColor.WHITE + " " + level;
		info[2] = ChatColor.DARK_AQUA + "Coste: " + ChatColor.WHITE + cost;
		info[3] = ChatColor.DARK_AQUA + "Cooldown: " + ChatColor.WHITE + coolDown;
		info[4] = ChatColor.DARK_AQUA + "Descripcion: " + ChatColor.WHITE + "La siguiente flecha que dispares";
		info[5] = ChatColor.WHITE + "congelara al objetivo ralentizandolo durante";
		// Math.round on the clamped 0..1 damage can only show 0 or 1; for example 0.6 displays as
		// Fuerza 1.
		info[6] = ChatColor.WHITE + "" + duration + " segundos (Fuerza " + Math.round(damage) + ")";
		
		return info;
	}
}
