/*
 * Implements an active skill that adds bonus damage to the caster's next hit. useSkill, on a copy
 * bound to the caster by getCopiaSkill, spends power, starts the cooldown, registers the copy as a
 * listener and sets cargado. The next EntityDamageByEntityEvent whose damager is the caster raises
 * the event damage. It then pushes the resulting health into the plugin's player data or
 * custom-mob display, clears cargado and unregisters, so each cast boosts one hit.
 */
package rpg.extreme.extremeclasses.skills;

import java.text.DecimalFormat;

import org.bukkit.ChatColor;
import org.bukkit.Sound;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Player;
import org.bukkit.entity.Slime;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;

import rpg.extreme.extremeclasses.players.PlayerData;
import rpg.extreme.extremeclasses.powersource.PowerSource;
import rpg.extreme.extremeclasses.utils.MobDataUtils;

public class GolpeContundente extends Skill implements Listener{
	
	// Golpe ya cargado con la skill?
	private boolean cargado = false;
	
	public GolpeContundente() {
		name = "Golpe Contundente";
		type = SkillType.ACTIVA;
		color = 4605510;
	}
	
	// Constructor de clon
	public GolpeContundente(GolpeContundente s) {
		// The bonus also depends on attribute and atrMulti, so both are copied from the template
		// along with the flat damage.
		name = s.getName();
		type = s.getType();
		color = 4605510;
		level = s.getLevel();
		cost = s.getCost();
		coolDown = s.getCoolDown();
		damage = s.getDamage();
		attribute = s.getAttribute();
		atrMulti = s.getAtrMulti();
		plugin = s.getPlugin();
	}

	@Override
	public Skill getCopiaSkill(Player p, PlayerData pData) {
		GolpeContundente s = new GolpeContundente(this);
		s.setCaster(p);
		s.setCasterData(pData);
		return s;
	}

	@Override
	public void useSkill() {
		if (!haveCoolDown()) {
			if (hadPowerEnough()) {
				// Prevents registering the listener twice and paying twice while a boosted hit is
				// still pending.
				if (!cargado) {
					plugin.getServer().getPluginManager().registerEvents(this, plugin);
					caster.sendMessage("Preparado para asestar un golpe contundente");
					PowerSource power = plugin.getPlayersDataHandler().getPlayerData(caster).getPowerSource();
					power.setValue(power.getValue() - cost);
					lastUse = System.currentTimeMillis();
					plugin.addSkillOnCooldown(this);
					cargado = true;
				} else {
					caster.sendMessage(name + " ya esta activado!");
				}
			}
		} else {
			caster.sendMessage("A " + name + " le quedan " + (coolDown -
				((System.currentTimeMillis() - lastUse) / 1000)) + " segundos de cooldown.");
		}
	}
	
	@EventHandler
	public void cargarGolpeListener(EntityDamageByEntityEvent event) {
		// Damage whose damager is not a player, such as an arrow entity, is ignored and leaves the
		// charge pending.
		if (!(event.getDamager() instanceof Player)) return;
		Player p = (Player) event.getDamager();
			if (p.equals(caster)) {
				p.getWorld().playSound(p.getLocation(), Sound.ANVIL_LAND, 1f, 1f);
				cargado = false;
				// The bonus is the flat damage plus the caster's attribute times atrMulti: damage
				// 4, attribute 10 and atrMulti 0.5 add 9 to the hit.
				event.setDamage(event.getDamage() + (damage + casterData.getAttribute(attribute) * atrMulti));
				// Uses the already raised event damage, so a player victim's stored life becomes
				// current health minus the full boosted hit.
				if (event.getEntity() instanceof Player) {
					plugin.getPlayersDataHandler().getPlayerData((Player) event.getEntity()).updatePlayerLife((Player) event.getEntity(), 
						((Player) event.getEntity()).getHealth() - event.getDamage());
				}
				if (event.getEntity() instanceof Monster || event.getEntity() instanceof Slime) {
					LivingEntity mon = (LivingEntity) event.getEntity();
					double newHealth = mon.getHealth() - event.getDamage();
            		// Only mobs recognised as custom get their displayed health refreshed; other
            		// monsters and slimes just take the larger damage.
            		if (MobDataUtils.isCustom(mon))
            			plugin.getMobDataUtils().changeDisplayedMobHealth(mon, newHealth);
				}
                EntityDamageByEntityEvent.getHandlerList().unregister(this);
			}
	}

	@Override
	public String[] getInfo() {
		DecimalFormat dFormat = new DecimalFormat("#.##"); 
		
		String[] info = new String[7];	
		
		info[0] = ChatColor.DARK_PURPLE + name;
		info[1] = ChatColor.DARK_AQUA + "Nivel:" + ChatColor.WHITE + " " + level;
		info[2] = ChatColor.DARK_AQUA + "Coste: " + ChatColor.WHITE + cost;
		info[3] = ChatColor.DARK_AQUA + "Cooldown: " + ChatColor.WHITE + coolDown;
		info[4] = ChatColor.DARK_AQUA + "Descripcion: " + ChatColor.WHITE + "Tu siguiente ataque infligira";
		// Built from the bound caster's current attribute, so getInfo needs casterData set, and
		// the shown bonus matches what cargarGolpeListener adds. DecimalFormat keeps at most two
		// decimals, so 9.0 shows as 9.
		info[5] = ChatColor.WHITE + dFormat.format(damage + casterData.getAttribute(attribute) * atrMulti) + " puntos de daño adicionales.";
		info[6] = ChatColor.GRAY + "Mejora con " + attribute;
		
		return info;
	}
}
