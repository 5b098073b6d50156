// Stand-in for Bukkit's PlayerQuitEvent (not the real one).
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;

public class PlayerQuitEvent extends PlayerEvent {
    private static final HandlerList handlers = new HandlerList();

    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }

    /**
     * message is dropped; Bukkit keeps it for getQuitMessage.
     */
    public PlayerQuitEvent(Player player, String message) {
        super(player);
    }
}
