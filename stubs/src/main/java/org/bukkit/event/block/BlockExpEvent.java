// Stand-in for Bukkit's BlockExpEvent (not the real one).
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.event.HandlerList;

public class BlockExpEvent extends BlockEvent {
    private static final HandlerList handlers = new HandlerList();

    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }

    private int exp;

    public BlockExpEvent(Block block, int exp) {
        super(block);
        this.exp = exp;
    }

    /**
     * Unlike Bukkit, there is no getExpToDrop to read it.
     */
    public void setExpToDrop(int exp) {
        this.exp = exp;
    }
}
