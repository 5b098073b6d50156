/*
 * Makes the caster's next hit on a living entity start a bleed that deals fixed damage at
 * intervals. useSkill pays the cost, starts the cooldown, sets cargado and registers the listener.
 * The first damage event caused by the caster then clears the flag, schedules a repeating task on
 * the victim and unregisters the listener. The per-tick damage is damage plus the caster's
 * attribute value times atrMulti, and getInfo shows the same formula.
 */
package rpg.extreme.extremeclasses.skills;

import java.text.DecimalFormat;

import org.bukkit.ChatColor;
import org.bukkit.Effect;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Player;
import org.bukkit.entity.Slime;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.scheduler.BukkitRunnable;

import rpg.extreme.extremeclasses.players.PlayerData;
import rpg.extreme.extremeclasses.powersource.PowerSource;
import rpg.extreme.extremeclasses.utils.MobDataUtils;

public class HeridaProfunda extends Skill implements Listener{
	
	// Golpe ya cargado con la skill?
	private boolean cargado = false;
	
	public HeridaProfunda() {
		name = "Herida Profunda";
		type = SkillType.ACTIVA;
		color = 11804190;
	}
	
	// Constructor de clon
	public HeridaProfunda(HeridaProfunda s) {
		name = s.getName();
		type = s.getType();
		color = 11804190;
		level = s.getLevel();
		cost = s.getCost();
		coolDown = s.getCoolDown();
		damage = s.getDamage();
		duration = s.getDuration();
		attribute = s.getAttribute();
		atrMulti = s.getAtrMulti();
		plugin = s.getPlugin();
	}

	@Override
	public Skill getCopiaSkill(Player p, PlayerData pData) {
		HeridaProfunda s = new HeridaProfunda(this);
		s.setCaster(p);
		s.setCasterData(pData);
		return s;
	}

	@Override
	public void useSkill() {
		if (!haveCoolDown()) {
			if (hadPowerEnough()) {
				if (!cargado) {
					plugin.getServer().getPluginManager().registerEvents(this, plugin);
					caster.sendMessage("Tu arma está afilada");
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
		// While registered, every entity-on-entity damage event reaches this handler; hits by
		// others, or by the caster on a non-living entity, leave the listener waiting.
		if (!(event.getDamager() instanceof Player)) return;
		Player p = (Player) event.getDamager();
			if (p.equals(caster) && event.getEntity() instanceof LivingEntity) {
				p.getWorld().playSound(p.getLocation(), Sound.FALL_BIG, 1f, 1f);
				cargado = false;
				caster.sendMessage("" + atrMulti + "   " + casterData.getAttribute(attribute));
				// Sangrado: aplica el daño cada 60 ticks hasta agotar la duracion
				new BukkitRunnable() {
					LivingEntity victima = (LivingEntity) event.getEntity();
					// duracion counts the remaining damaging runs. With duration 3, the runs at 1
					// s, 4 s and 7 s deal damage and the run at 10 s cancels the task.
					double duracion = duration;
					// Fixed at the moment of the hit: damage 2, attribute 10 and atrMulti 0.5 give
					// 7 per run, even if the attribute changes later.
					double daño = damage + casterData.getAttribute(attribute) * atrMulti;
					
			        @Override
					public void run() {	
			        	if (duracion != 0) {
			        		// A dead or removed victim ends the bleed early instead of leaving the
			        		// task running.
			        		if (victima.isValid()) {
			        			victima.getWorld().playEffect(victima.getLocation(), Effect.STEP_SOUND, Material.REDSTONE);
			        			if (victima instanceof Player) {
			        				// For players, the plugin's life record also gets the reduced
			        				// health, in addition to the entity health set below.
			        				plugin.getPlayersDataHandler().getPlayerData((Player) victima).updatePlayerLife((Player) victima, ((Player) victima).getHealth() - daño);
			        				((Player) victima).sendMessage(daño+"");
			        				// Checked before the decrement, so the message goes out on the
			        				// last damaging run.
			        				if (duracion == 1)
			        					((Player) victima).sendMessage("Has parado de sangrar");
			        			}
			        			if (victima instanceof Monster || victima instanceof Slime) {
			        				double newHealth = victima.getHealth() - daño;
			        				if (MobDataUtils.isCustom(victima))
			        					plugin.getMobDataUtils().changeDisplayedMobHealth(victima, newHealth);
			    				}
			        			// Clamped at zero because setHealth rejects negative values.
			        			if(victima.getHealth() >= daño)
			        				victima.setHealth(victima.getHealth() - daño);
			        			else
			        				victima.setHealth(0);
			            		duracion -= 1;
			        		} else {
			        			this.cancel();
			        		}	
			        	} else {
			        		this.cancel();
			        	}
					}
				}.runTaskTimer(plugin, 20L, 60L);
                // Unregistering here makes one cast charge exactly one hit; the scheduled task
                // keeps running on its own.
                EntityDamageByEntityEvent.getHandlerList().unregister(this);
			}
	}

	@Override
	public String[] getInfo() {
		
		// Shows the per-run damage with at most two decimals, so 7.0 prints as 7 and 7.5 as 7.5.
		DecimalFormat dFormat = new DecimalFormat("#.##"); 
		
		String[] info = new String[8];	
		
		info[0] = ChatColor.DARK_PURPLE + name;
		info[1] = ChatColor.DARK_AQUA + "Nivel:" + ChatColor.WHITE + " " + level;
		info[2] = ChatColor.DARK_AQUA + "Coste: " + ChatColor.WHITE + cost;
		info[3] = ChatColor.DARK_AQUA + "Cooldown: " + ChatColor.WHITE + coolDown;
		info[4] = ChatColor.DARK_AQUA + "Descripcion: " + ChatColor.WHITE + "Tu siguiente ataque hara sangrar";
		info[5] = ChatColor.WHITE + "al enemigo, haciendole perder " + dFormat.format(damage + casterData.getAttribute(attribute) * atrMulti) + ChatColor.WHITE + " puntos de vida";
		// Runs are 3 seconds apart, so a duration of 3 is shown as 9 seconds.
		info[6] = ChatColor.WHITE + "cada 3 segundos durante " + duration*3 + " segundos";
		info[7] = ChatColor.GRAY + "Mejora con " + attribute;
		
		return info;
	}
}
