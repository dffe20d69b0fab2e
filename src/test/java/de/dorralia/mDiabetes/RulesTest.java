/*
 * Tests the thresholds that the jobs rest on: the indicator and sidebar colour bands, pump dosing,
 * symptoms and deaths. Each timer pass adds the idle 0.5 before its rules apply, so every expected
 * value is the set sugar plus 0.5. For example, 219.5 reaches the pump threshold of 220, and -0.5
 * reaches 0. diabetic() and pass() hide the timer set-up and clear the buffer.
 */
package de.dorralia.mDiabetes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.Statistic;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.junit.jupiter.api.Test;

/** The rules the jobs rest on: bands, the pump, symptoms and deaths. */
class RulesTest extends PluginTest {

    /** A diabetic whose first timer pass has recorded the statistics. */
    private Player diabetic() {
        // The player is an op so the give commands work.
        Player player = join("Alex", true);
        diabetes().setDiabetes(player, true);
        player.setStatistic(Statistic.JUMP, 1);
        // These first 20 ticks run the recording pass, so each later pass can subtract activity.
        // The statistics do not change afterwards, so they subtract nothing.
        server.tick(20);
        output();
        return player;
    }

    /** Sets the sugar, runs one timer pass (which adds the idle 0.5) and returns what it printed. */
    private String pass(Player player, double sugar) {
        diabetes().setBloodSugar(player, sugar);
        server.tick(20);
        return output();
    }

    @Test
    void dashboardIndicatorBands() {
        Player player = join("Alex", false);
        // Map.of gives no iteration order, but each entry sets the sugar and reopens the menu on
        // its own. Only these points are checked; 300 and 301 fall on either side of a band edge.
        Map<Double, Material> bands = Map.of(20.9, Material.BLUE_ICE, 60.0, Material.ICE, 140.0, Material.LIME_STAINED_GLASS_PANE,
                300.0, Material.ORANGE_STAINED_GLASS_PANE, 301.0, Material.RED_STAINED_GLASS_PANE);
        bands.forEach((sugar, indicator) -> {
            diabetes().setBloodSugar(player, sugar);
            server.dispatch(player, "diabetes");
            assertEquals(indicator, menu(player).getItem(13).getType(), "at " + sugar);
        });
    }

    @Test
    void sidebarColourBands() {
        Player player = join("Alex", false);
        Map<Double, String> bands = Map.of(60.0, "§b60", 79.0, "§379", 140.0, "§a140", 300.0, "§6300", 301.0, "§c301");
        bands.forEach((sugar, shown) -> {
            // The sidebar is updated directly, without the timer, so the values are not raised by
            // 0.5.
            plugin.getScoreboardManager().updateScoreboard(player, sugar);
            assertEquals(shown + " mg/dL", player.getScoreboard().getTeam("sugarVal").getSuffix());
        });
    }

    @Test
    void pumpDosesOncePerPassAtItsThresholdWithOneSyringeAndWarnsWhenEmpty() {
        Player player = diabetic();
        server.dispatch(player, "diabetes insulin");
        server.dispatch(player, "diabetes insulin");
        diabetes().setHasPump(player, true);
        // With the default threshold of 220, 219.5 + 0.5 reaches it exactly and a dose of 100
        // brings the sugar to 120. One of the two syringes is used.
        assertTrue(pass(player, 219.5).contains("[Alex] (action bar) §6Insulinpumpe hat ausgelöst"));
        assertEquals(120.0, diabetes().getBloodSugar(player));
        assertEquals(1, player.getInventory().getItem(0).getAmount());
        pass(player, 219.0);
        // 219.0 + 0.5 stays below the threshold, so no dose is given.
        assertEquals(219.5, diabetes().getBloodSugar(player));
        diabetes().setPumpActive(player, false);
        pass(player, 250.0);
        // An inactive pump does not dose.
        assertEquals(250.5, diabetes().getBloodSugar(player));

        diabetes().setPumpActive(player, true);
        pass(player, 250.0);
        // This dose uses the last syringe.
        assertNull(player.getInventory().getItem(0));
        // With no syringe left, the pump only warns, and the sugar keeps its idle rise.
        assertTrue(pass(player, 250.0).contains("[Alex] (action bar) §c§lPumpe leer! Kein Insulin!"));
        assertEquals(250.5, diabetes().getBloodSugar(player));
    }

    @Test
    void symptomsAndDeathsAtTheThresholds() {
        Player player = diabetic();
        // 40.5 counts as low and brings slowness and weakness.
        assertTrue(pass(player, 40.0).contains("(action bar) §b§lUnterzuckerung! Iss etwas Süßes!"));
        assertEquals(List.of("SLOWNESS", "WEAKNESS"), effects(player));
        // -0.5 + 0.5 is exactly 0, which kills the player and resets the sugar to 100.
        assertTrue(pass(player, -0.5).contains("[broadcast] §bAlex starb an einem hypoglykämischen Schock (Unterzucker)."));
        assertEquals(100.0, diabetes().getBloodSugar(player));

        assertTrue(pass(player, 350.0).contains("(action bar) §c§lHoher Blutzucker! Nimm Insulin!"));
        // Only the high-sugar effects remain; the earlier low-sugar effects are no longer active.
        assertEquals(List.of("NAUSEA", "BLINDNESS"), effects(player));
        assertTrue(pass(player, 500.0).contains("[broadcast] §cAlex starb an einem hyperglykämischen Koma (Überzucker)."));
        assertEquals(100.0, diabetes().getBloodSugar(player));
        // 299.5 + 0.5 = 300.0 gives no high warning, though 350.5 did.
        assertFalse(pass(player, 299.5).contains("Hoher Blutzucker"));
    }

    private List<String> effects(Player player) {
        return player.getActivePotionEffects().stream().map(PotionEffect::getType).map(Enum::name).toList();
    }
}
