/*
 * Draws a per-player sidebar showing the blood-sugar value colored by range, and removes it again
 * by giving the player the main scoreboard. updateScoreboard reuses the player's board when it
 * already holds the MDiabetes objective and otherwise creates a fresh board, so the first update
 * after removeScoreboard builds a new one.
 */
package de.dorralia.mDiabetes.manager;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.Criteria;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Score;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;

public class ScoreboardManager {

    public void updateScoreboard(Player player, double bloodSugarDouble) {
        int bloodSugar = (int) bloodSugarDouble;

        Scoreboard board = player.getScoreboard();
        // The main scoreboard lacks this objective, so a player on it gets a private board instead
        // of the shared one being changed.
        if (board == null || board.getObjective("MDiabetes") == null) {
            board = Bukkit.getScoreboardManager().getNewScoreboard();
            Objective obj = board.registerNewObjective("MDiabetes", Criteria.DUMMY, "§c§lDiabetes");
            obj.setDisplaySlot(DisplaySlot.SIDEBAR);
        }
        Objective obj = board.getObjective("MDiabetes");

        Score scoreSpacer = obj.getScore("§7--------------");
        scoreSpacer.setScore(3);


        // These ranges are fixed here and do not follow the configured thresholds that the status
        // menu uses. For example, 75 shows dark aqua and 300 is still gold.
        String color;
        if (bloodSugar <= 60) color = "§b";       // Hell-Cyan (Unterzucker akut)
        else if (bloodSugar < 80) color = "§3";   // Dunkel-Türkis (Niedrig)
        else if (bloodSugar <= 140) color = "§a"; // Grün (Normal)
        else if (bloodSugar <= 300) color = "§6"; // Gold/Orange (Hoch)
        else color = "§c";

        // The value is carried in a team suffix on a fixed entry, so the sidebar keeps one line
        // whose text changes instead of gaining a new score line for each value.
        Team sugarTeam = board.getTeam("sugarVal");
        if (sugarTeam == null) {
            sugarTeam = board.registerNewTeam("sugarVal");
            sugarTeam.addEntry("§fWert: ");
        }

        sugarTeam.setSuffix(color + bloodSugar + " mg/dL");
        // Sidebar lines sort by score, so the spacer at 3 stays above the value at 2.
        obj.getScore("§fWert: ").setScore(2);

        player.setScoreboard(board);
    }

    public void removeScoreboard(Player player) {
        player.setScoreboard(Bukkit.getScoreboardManager().getMainScoreboard());
    }
}
