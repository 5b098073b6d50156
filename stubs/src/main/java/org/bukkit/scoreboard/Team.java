// Stand-in for Bukkit's Team (not the real one).
package org.bukkit.scoreboard;

import org.bukkit.OfflinePlayer;

public interface Team {
    void addPlayer(OfflinePlayer player);

    boolean removePlayer(OfflinePlayer player);

    boolean hasPlayer(OfflinePlayer player);
}
