// Stand-in for Bukkit's Cancellable (not the real one).
package org.bukkit.event;

public interface Cancellable {
    boolean isCancelled();

    void setCancelled(boolean cancel);
}
