// Stand-in for Bukkit's OfflinePlayer (not the real one).
package org.bukkit;

public interface OfflinePlayer {
    String getName();
}
