// Stand-in for Bukkit's InventoryClickEvent (not the real one).
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event implements Cancellable {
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

    private final HumanEntity who;
    private final ClickType click;
    private final int hotbarButton;
    private final ItemStack current;

    public InventoryClickEvent(HumanEntity who, ClickType click, int hotbarButton, ItemStack current) {
        this.who = who;
        this.click = click;
        this.hotbarButton = hotbarButton;
        this.current = current;
    }

    public HumanEntity getWhoClicked() {
        return who;
    }

    public ClickType getClick() {
        return click;
    }

    /**
     * Returns the value given, unchecked; Bukkit gives -1 unless the click is NUMBER_KEY.
     */
    public int getHotbarButton() {
        return hotbarButton;
    }

    /**
     * No setCurrentItem here, unlike Bukkit.
     */
    public ItemStack getCurrentItem() {
        return current;
    }
}
