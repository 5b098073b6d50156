// Stand-in for Bukkit's CraftItemEvent (not the real one).
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.Recipe;

/**
 * Unlike Bukkit, extends Event rather than InventoryClickEvent, so it carries no click or slot
 * data.
 */
public class CraftItemEvent extends Event implements Cancellable {
    private static final HandlerList handlers = new HandlerList();

    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }

    private boolean cancelled;

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }

    private final Recipe recipe;
    private final HumanEntity who;

    public CraftItemEvent(Recipe recipe, HumanEntity who) {
        this.recipe = recipe;
        this.who = who;
    }

    public Recipe getRecipe() {
        return recipe;
    }

    public HumanEntity getWhoClicked() {
        return who;
    }
}
