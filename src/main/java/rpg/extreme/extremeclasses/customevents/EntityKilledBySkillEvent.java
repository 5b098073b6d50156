/*
 * Announces through Bukkit's event system that a player's skill killed a living entity. Unlike the
 * damage event it cannot be cancelled, so listeners can only react to the entity and the killer it
 * reports.
 */
package rpg.extreme.extremeclasses.customevents;

import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

import rpg.extreme.extremeclasses.ExtremeClasses;

public class EntityKilledBySkillEvent extends Event {

	/**
	 * One list for every instance, returned by both handler getters.
	 */
	private static final HandlerList handlers = new HandlerList();
	private LivingEntity entity;
	private Player killer;
	private ExtremeClasses plugin;

	public EntityKilledBySkillEvent(LivingEntity entity, Player killer, ExtremeClasses plugin) {
		this.entity = entity;
		this.killer = killer;
		this.plugin = plugin;
	}

	public LivingEntity getEntity() {
		return entity;
	}

	public Player getKiller() {
		return killer;
	}

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}
}
