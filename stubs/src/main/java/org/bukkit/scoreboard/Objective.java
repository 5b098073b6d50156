// Stand-in for Bukkit's Objective (not the real one).
package org.bukkit.scoreboard;

import org.bukkit.OfflinePlayer;

public interface Objective {
    void setDisplaySlot(DisplaySlot slot);

    void setDisplayName(String name);

    Score getScore(OfflinePlayer player);
}
