// Stand-in for the Bukkit API: a scoreboard's objectives and teams, by name.
package org.bukkit.scoreboard;

import java.util.LinkedHashMap;
import java.util.Map;

public class Scoreboard {

    private final Map<String, Objective> objectives = new LinkedHashMap<>();
    private final Map<String, Team> teams = new LinkedHashMap<>();

    public Objective getObjective(String name) {
        return objectives.get(name);
    }

    public Objective getObjective(DisplaySlot slot) {
        for (Objective objective : objectives.values()) {
            if (objective.getDisplaySlot() == slot) return objective;
        }
        return null;
    }

    /**
     * An objective whose name is already in use is replaced here, where Bukkit throws
     * IllegalArgumentException. registerNewTeam replaces a team the same way.
     */
    public Objective registerNewObjective(String name, Criteria criteria, String displayName) {
        Objective objective = new Objective(displayName);
        objectives.put(name, objective);
        return objective;
    }

    public Team getTeam(String name) {
        return teams.get(name);
    }

    public Team registerNewTeam(String name) {
        Team team = new Team();
        teams.put(name, team);
        return team;
    }

    /** The team that holds the entry, or null. */
    public Team getEntryTeam(String entry) {
        for (Team team : teams.values()) {
            if (team.hasEntry(entry)) return team;
        }
        return null;
    }
}
