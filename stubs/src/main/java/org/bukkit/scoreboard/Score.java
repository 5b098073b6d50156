// Stand-in for Bukkit's Score (not the real one).
package org.bukkit.scoreboard;

public interface Score {
    void setScore(int score);
}
