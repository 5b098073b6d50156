/*
 * Carries one skill hit from a player to a living entity through Bukkit's event system, so
 * listeners can inspect it or cancel it. Cancelling keeps the stored amount, but getDamage then
 * reports 0, so code that fires the event and reads the damage afterwards applies nothing.
 */
package rpg.extreme.extremeclasses.customevents;

import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class EntityDamagedBySkillEvent extends Event implements Cancellable {

	/**
	 * Shared by every instance; Bukkit finds it through the static getHandlerList, and getHandlers
	 * returns the same list.
	 */
	private static final HandlerList handlers = new HandlerList();
	private LivingEntity entity;
	private Player damager;
	private double damage;
	private boolean cancelled = false;

	public EntityDamagedBySkillEvent(LivingEntity entity, Player damager, double damage) {
		this.entity = entity;
		this.damager = damager;
		this.damage = damage;
	}

	public LivingEntity getEntity() {
		return entity;
	}

	public Player getDamager() {
		return damager;
	}

	/**
	 * Daño de la skill, 0 si el evento ha sido cancelado
	 */
	public double getDamage() {
		if (cancelled) {
			return 0;
		}
		return damage;
	}

	@Override
	public boolean isCancelled() {
		return cancelled;
	}

	@Override
	public void setCancelled(boolean cancel) {
		this.cancelled = cancel;
	}

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}
}
