// Stand-in for the Bukkit API: the player statistics that MDiabetes reads.
package org.bukkit;

public enum Statistic {
    JUMP, SPRINT_ONE_CM
}
