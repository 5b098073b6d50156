// Stand-in for Bukkit's ScoreboardManager (not the real one).
package org.bukkit.scoreboard;

public interface ScoreboardManager {
    Scoreboard getMainScoreboard();
}
