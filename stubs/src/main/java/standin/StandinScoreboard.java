// Stand-in for the Minecraft server's main scoreboard (not the real one): teams and objectives in memory.
package standin;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.bukkit.OfflinePlayer;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Score;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;

/**
 * Teams and objectives live in maps by name. Unlike the server, registering a name already in use
 * replaces the old entry instead of throwing, criteria, display slot and display name are ignored,
 * and members and scores are keyed by player name.
 */
public class StandinScoreboard implements Scoreboard {
    private final Map<String, Team> teams = new HashMap<String, Team>();
    private final Map<String, Objective> objectives = new HashMap<String, Objective>();

    public Team getTeam(String name) {
        return teams.get(name);
    }

    public Team registerNewTeam(String name) {
        Team team = new TeamImpl();
        teams.put(name, team);
        return team;
    }

    public Objective getObjective(String name) {
        return objectives.get(name);
    }

    public Objective registerNewObjective(String name, String criteria) {
        Objective objective = new ObjectiveImpl();
        objectives.put(name, objective);
        return objective;
    }

    static class TeamImpl implements Team {
        private final Set<String> players = new HashSet<String>();

        public void addPlayer(OfflinePlayer player) {
            players.add(player.getName());
        }

        public boolean removePlayer(OfflinePlayer player) {
            return players.remove(player.getName());
        }

        public boolean hasPlayer(OfflinePlayer player) {
            return players.contains(player.getName());
        }
    }

    static class ObjectiveImpl implements Objective {
        private final Map<String, Score> scores = new HashMap<String, Score>();

        public void setDisplaySlot(DisplaySlot slot) {
        }

        public void setDisplayName(String name) {
        }

        public Score getScore(OfflinePlayer player) {
            Score score = scores.get(player.getName());
            if (score == null) {
                score = new ScoreImpl();
                scores.put(player.getName(), score);
            }
            return score;
        }
    }

    static class ScoreImpl implements Score {
        private int value;

        public void setScore(int score) {
            value = score;
        }
    }
}
