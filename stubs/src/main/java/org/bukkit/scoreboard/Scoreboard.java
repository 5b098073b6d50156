// Stand-in for Bukkit's Scoreboard (not the real one).
package org.bukkit.scoreboard;

public interface Scoreboard {
    Team getTeam(String name);

    Team registerNewTeam(String name);

    Objective getObjective(String name);

    Objective registerNewObjective(String name, String criteria);
}
