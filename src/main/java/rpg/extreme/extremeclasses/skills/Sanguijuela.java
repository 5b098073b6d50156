/*
 * Runs a timed life-steal effect for one player. useSkill acts only when haveCoolDown() is false
 * and hadPowerEnough() is true; it registers this copy as an event listener, schedules that
 * listener's removal after duration seconds, subtracts cost from the caster's power source and
 * stamps lastUse. While registered, robarVidaListener heals the caster by a share of the damage
 * they deal. getCopiaSkill makes one instance per player, so caster, lastUse and the listener
 * registration belong to that copy.
 */
package rpg.extreme.extremeclasses.skills;

import java.text.DecimalFormat;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;

import rpg.extreme.extremeclasses.players.PlayerData;
import rpg.extreme.extremeclasses.powersource.PowerSource;

public class Sanguijuela extends Skill implements Listener {

	public Sanguijuela() {
		this.name = "Sanguijuela";
		this.type = SkillType.ACTIVACION;
		this.color = 11145328;
	}

	/**
	 * Builds a per-player copy from a template, and raises coolDown to at least duration: duration
	 * 10 with coolDown 5 gives coolDown 10.
	 */
	public Sanguijuela(Sanguijuela s) {
		this.name = s.getName();
		this.type = s.getType();
		this.color = 11145328;
		this.level = s.getLevel();
		this.cost = s.getCost();
		this.value = s.getValue();
		this.duration =  s.getDuration();
		this.coolDown = s.getCoolDown();
		this.plugin = s.getPlugin();
		if (coolDown <duration){
			this.coolDown = duration;
		}
	}

	@Override
	public Skill getCopiaSkill(Player p, PlayerData pData) {
		Sanguijuela s = new Sanguijuela(this);
		s.setCaster(p);
		s.setCasterData(pData);
		return s;
	}

	@Override
	public void useSkill() {
		if (!haveCoolDown()) {
			if (hadPowerEnough()) {
				plugin.getServer().getPluginManager()
						.registerEvents(this, plugin);
				caster.sendMessage("Estas sediento de sangre");
				// The delay is in server ticks, 20 per second, so duration 7.5 becomes 150 ticks.
				plugin.getServer()
						.getScheduler()
						.scheduleSyncDelayedTask(plugin, new Runnable() {

							@Override
							public void run() {

								// Removes only this copy from the damage event's handlers, so
								// other players' active copies keep running.
								EntityDamageByEntityEvent.getHandlerList()
										.unregister(getInstance());
								caster.sendMessage("Tu sed esta saciada");

							}
						}, (int) (duration * 20));
				PowerSource power = plugin.getPlayersDataHandler().getPlayerData(caster).getPowerSource();
				power.setValue(power.getValue()-cost);
				lastUse = System.currentTimeMillis();
				plugin.addSkillOnCooldown(this);
			}
		} else {
			// Remaining seconds use integer division of the elapsed time: coolDown 30 and 12400 ms
			// since lastUse gives 30 - 12 = 18.
			caster.sendMessage("A " + name
					+ " le quedan "
					+ (coolDown - ((System.currentTimeMillis() - lastUse) / 1000L))
					+ " segundos de cooldown.");
		}
	}

	/**
	 * Inside the anonymous Runnable, this refers to the Runnable, so the task calls this method to
	 * reach the skill.
	 */
	private Sanguijuela getInstance() {
		return this;
	}

	/**
	 * MONITOR priority runs after the other handlers, so the cancelled check sees the final
	 * outcome.
	 */
	@EventHandler(priority = EventPriority.MONITOR)
	public void robarVidaListener(EntityDamageByEntityEvent event) {
		if (!event.isCancelled() && event.getDamager().equals(caster)) {
			// value is a fraction of the damage dealt: 8 damage with value 0.25 heals 2.
			double vidaRecuperada = event.getDamage() * value;
			// Healing stops at max health: 19 of 20 plus 2 sets 20.
			if (caster.getHealth() + vidaRecuperada < caster
					.getMaxHealth()) {
				caster.setHealth(caster.getHealth() + vidaRecuperada);
			} else {
				caster.setHealth(caster.getMaxHealth());
			}
		}
	}

	@Override
	public String[] getInfo() {
		String[] info = new String[6];
		DecimalFormat dFormat = new DecimalFormat("#.##");
		info[0] = ChatColor.DARK_PURPLE + this.name;
		info[1] = ChatColor.DARK_AQUA + "Nivel:" + ChatColor.WHITE + " "
				+ this.level;
		info[2] = ChatColor.DARK_AQUA + "Coste: " + ChatColor.WHITE + this.cost;
		info[3] = ChatColor.DARK_AQUA + "Cooldown: " + ChatColor.WHITE
				+ this.coolDown;
		info[4] = ChatColor.DARK_AQUA + "Descripcion: " + ChatColor.WHITE
				+ "Durante " + dFormat.format(duration)
				+ " segundos le robas al enemigo";
		info[5] = ChatColor.WHITE + "el " + (value * 100) + "% de la vida que le saques.";
		
		return info;
	}
}
