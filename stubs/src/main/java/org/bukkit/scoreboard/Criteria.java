// Stand-in for the Bukkit API: what drives an objective's scores; DUMMY means only the plug-in.
package org.bukkit.scoreboard;

public enum Criteria {
    DUMMY
}
