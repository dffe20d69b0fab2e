/*
 * Tests each job of the plug-in end to end on the server that PluginTest builds afresh for every
 * test: enabling, reading the config, the dashboard, recipe and pump menus, the subcommands and
 * their permission checks, saving player data, eating sweets, using the three items, the timer,
 * the sidebar and crafting. The tests drive the plug-in through server.dispatch, click, tick and
 * craft and the eat and use helpers. They read the results back through DiabetesManager, the open
 * menu, the inventories and the printed text. Since output() empties the buffer, each assertion on
 * it sees only what was printed after the previous call.
 */
package de.dorralia.mDiabetes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.dorralia.mDiabetes.config.ConfigManager;
import de.dorralia.mDiabetes.items.ItemManager;

import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.Statistic;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Scoreboard;
import org.junit.jupiter.api.Test;

/** One test for each job of the plug-in. */
class JobsTest extends PluginTest {

    @Test
    void enablingWritesConfigAndDataAndRegistersCommandAndRecipes() throws Exception {
        assertTrue(output().contains("§7Status: §aErfolgreich geladen"));
        // The bundled resource is compared with the file on disk, so the default config must be
        // copied unchanged, byte for byte.
        try (InputStream bundled = getClass().getResourceAsStream("/config.yml")) {
            assertEquals(new String(bundled.readAllBytes()), read("config.yml"));
        }
        assertTrue(data("players.yml").isFile());
        assertNotNull(plugin.getCommand("diabetes").getExecutor());
        List<String> recipes = new ArrayList<>();
        // The server hands the recipes back in the order they were added, so the expected list
        // also fixes the order: insulin, glucagon, pump. Each key is the lower-cased plug-in name,
        // a colon and the recipe's own name.
        server.recipeIterator().forEachRemaining(recipe -> recipes.add(recipe.getKey().toString()));
        assertEquals(List.of("mdiabetes:insulin_syringe", "mdiabetes:glucagon_syringe", "mdiabetes:insulin_pump"), recipes);
    }

    @Test
    void settingsComeFromConfigYmlAndAnEmptySweetListIsRefilled() throws Exception {
        // Only one setting is given here. The missing pump threshold falls back to 220, the
        // unknown material name is dropped, and the lower-case "bread" is still accepted. COOKIE
        // is then not a sweet, so a given list replaces the default list instead of adding to it.
        Files.writeString(data("config.yml").toPath(), "sweets: [bread, NO_SUCH_THING]\nsettings:\n  sweets_until_diabetes: 2\n");
        restart();
        ConfigManager config = plugin.getConfigManager();
        assertEquals(2, config.getSweetsUntilDiabetes());
        assertEquals(220, config.getPumpTriggerThreshold());
        assertTrue(config.isSweet(Material.BREAD));
        assertFalse(config.isSweet(Material.COOKIE));

        // An empty sweet list triggers a refill on the next enable, and the default sweets and
        // settings are written back into the file on disk.
        Files.writeString(data("config.yml").toPath(), "sweets: []\n");
        restart();
        assertTrue(plugin.getConfigManager().isSweet(Material.COOKIE));
        assertTrue(read("config.yml").contains("- SWEET_BERRIES"));
        assertTrue(read("config.yml").contains("pump_trigger_threshold: 220"));
    }

    /**
     * The menu has 27 slots. With the default sugar of 100, slot 13 shows the healthy indicator,
     * and slot 26 shows gray dye while the sidebar is off. Slot 18 is a plain pane until the
     * player has a pump.
     */
    @Test
    void dashboardShowsStatusIndicatorHelpAndToggles() {
        Player player = join("Alex", false);
        server.dispatch(player, "diabetes");
        assertEquals("§8MDiabetes Management", player.getOpenInventory().getTitle());
        assertEquals(27, menu(player).getSize());
        assertEquals(List.of("§7Gesundheit: §aGesund", "§7Blutzucker: §f100 mg/dL"), menu(player).getItem(11).getItemMeta().getLore());
        assertEquals(Material.LIME_STAINED_GLASS_PANE, menu(player).getItem(13).getType());
        assertEquals(Material.BOOK, menu(player).getItem(15).getType());
        assertEquals(Material.GRAY_DYE, menu(player).getItem(26).getType());
        assertEquals(Material.GRAY_STAINED_GLASS_PANE, menu(player).getItem(18).getType());

        // The menu's items are built when it opens, so the command is dispatched again after the
        // pump flag changes.
        diabetes().setHasPump(player, true);
        server.dispatch(player, "diabetes");
        assertEquals("§6§lPumpen Einstellungen", menu(player).getItem(18).getItemMeta().getDisplayName());
    }

    @Test
    void recipeMenuShowsTheThreeRecipes() {
        Player player = join("Alex", false);
        // The English and the German subcommand must open the same menu.
        for (String subcommand : List.of("recipes", "rezepte")) {
            server.dispatch(player, "diabetes " + subcommand);
            assertEquals("§8MDiabetes Rezepte", player.getOpenInventory().getTitle());
            assertEquals(ItemManager.INSULIN_NAME, menu(player).getItem(11).getItemMeta().getDisplayName());
            // The third lore line of slots 13 and 15 matches the top rows of the pump grid and the
            // glucagon grid crafted in theThreeRecipesCraftTheThreeItems.
            assertEquals("§6 I G I", menu(player).getItem(13).getItemMeta().getLore().get(2));
            assertEquals("§c S §7(Zucker)", menu(player).getItem(15).getItemMeta().getLore().get(2));
        }
    }

    @Test
    void reloadIsForAdminsOnly() throws Exception {
        Player admin = join("Alex", true);
        Player guest = join("Bob", false);
        // This relies on the written default containing "sweets_until_diabetes: 5". If that
        // default changes, replace does nothing and the admin's assertion below fails.
        Files.writeString(data("config.yml").toPath(), read("config.yml").replace("sweets_until_diabetes: 5", "sweets_until_diabetes: 3"));
        server.dispatch(guest, "diabetes reload");
        // The guest's reload must leave the loaded value at 5, even though the file already says
        // 3.
        assertEquals(5, plugin.getConfigManager().getSweetsUntilDiabetes());
        assertTrue(output().contains("[Bob] §cDazu hast du keine Rechte."));
        server.dispatch(admin, "diabetes reload");
        // The admin's reload applies the edited file without a restart.
        assertEquals(3, plugin.getConfigManager().getSweetsUntilDiabetes());
        assertTrue(output().contains("[Alex] §a[MDiabetes] Konfiguration wurde neu geladen."));
    }

    @Test
    void creditsShowVersionAndAuthor() {
        server.dispatch(join("Alex", false), "diabetes credits");
        String shown = output();
        assertTrue(shown.contains("[Alex]  §8» §7Version: §e1.0"));
        assertTrue(shown.contains("[Alex]  §8» §7Autor: §bexampledev"));
    }

    @Test
    void adminHelpIsForAdminsOnly() {
        server.dispatch(join("Alex", true), "diabetes admin");
        assertTrue(output().contains("[Alex]  §8» §7/diabetes pump"));
        // join() empties the buffer, so after trim() the guest's refusal must be the only line
        // printed.
        server.dispatch(join("Bob", false), "diabetes admin");
        assertEquals("[Bob] §cDazu hast du keine Rechte.", output().trim());
    }

    @Test
    void giveCommandsGiveAdminsTheItemsAndNobodyElseAnything() {
        Player admin = join("Alex", true);
        Player guest = join("Bob", false);
        // "pump" and "pumpe" both give a pump, so an admin ends up with two pumps in slot 2.
        for (String subcommand : List.of("insulin", "glucagon", "pump", "pumpe")) {
            server.dispatch(admin, "diabetes " + subcommand);
            server.dispatch(guest, "diabetes " + subcommand);
            server.dispatch(server.getConsoleSender(), "diabetes " + subcommand);
        }
        ItemStack[] items = admin.getInventory().getContents();
        assertEquals(ItemManager.INSULIN_NAME, items[0].getItemMeta().getDisplayName());
        // The custom model data 1001 to 1003 tells insulin, glucagon and pump apart in slots 0 to
        // 2.
        assertEquals(1001, items[0].getItemMeta().getCustomModelData());
        assertEquals(1002, items[1].getItemMeta().getCustomModelData());
        assertEquals(1003, items[2].getItemMeta().getCustomModelData());
        assertEquals(2, items[2].getAmount());
        assertNull(guest.getInventory().getContents()[0]);
        // No line may lack Alex's prefix, so the guest and the console are told nothing as well as
        // given nothing.
        assertTrue(output().lines().allMatch(line -> line.startsWith("[Alex] ")));
    }

    @Test
    void playerDataSurvivesQuitAndRestart() throws Exception {
        Player player = join("Alex", false);
        // The first join starts at 100.0 sugar and without diabetes.
        assertEquals(100.0, diabetes().getBloodSugar(player));
        assertFalse(diabetes().hasDiabetes(player));
        diabetes().setDiabetes(player, true);
        diabetes().setBloodSugar(player, 180.0);
        diabetes().setHasPump(player, true);
        diabetes().setPumpActive(player, false);
        diabetes().setPumpThreshold(player, 250);
        // Quitting must save the player, since players.yml is read before any restart.
        server.quit("Alex");
        assertTrue(read("players.yml").contains("bloodSugar: 180.0"));

        restart();
        // server.join is used directly so the output of the new session is not cleared.
        player = server.join("Alex");
        assertTrue(diabetes().hasDiabetes(player));
        assertEquals(180.0, diabetes().getBloodSugar(player));
        // The scoreboard flag is never set in this test, yet it must read true after the restart.
        assertTrue(diabetes().isScoreboardEnabled(player));
        assertTrue(diabetes().hasPump(player));
        assertFalse(diabetes().isPumpActive(player));
        assertEquals(250, diabetes().getPumpThreshold(player));

        // No quit comes before this restart, so the 90.0 can only reach the file through
        // onDisable.
        diabetes().setBloodSugar(player, 90.0);
        restart();
        assertEquals(90.0, diabetes().getBloodSugar(server.join("Alex")));
    }

    @Test
    void fiveQuickSweetsGiveDiabetesAndLaterSweetsRaiseSugar() {
        Player player = join("Alex", false);
        // All the sweets are eaten within one tick. Four cookies are not enough, and the fifth
        // sweet, the cake, gives diabetes.
        for (int i = 0; i < 4; i++) eat(player, Material.COOKIE);
        assertFalse(diabetes().hasDiabetes(player));
        eat(player, Material.CAKE);
        assertTrue(diabetes().hasDiabetes(player));
        assertTrue(output().contains("[Alex] §c§lWARNUNG: §7Du fühlst dich unwohl... Du hast Diabetes entwickelt."));
        assertEquals(150.0, diabetes().getBloodSugar(player));
        eat(player, Material.HONEY_BOTTLE);
        eat(player, Material.BREAD);
        // Honey and bread together raise the sugar from 150 to 200 once the player is diabetic.
        assertEquals(200.0, diabetes().getBloodSugar(player));
    }

    @Test
    void insulinLowersADiabeticsSugarDownToZeroAndIsUsedUp() {
        Player player = join("Alex", true);
        server.dispatch(player, "diabetes insulin");
        server.dispatch(player, "diabetes insulin");
        use(player, Action.RIGHT_CLICK_AIR);
        // A non-diabetic is refused and keeps both syringes.
        assertTrue(output().contains("[Alex] §cDu brauchst kein Insulin!"));
        assertEquals(2, player.getInventory().getItem(0).getAmount());

        diabetes().setDiabetes(player, true);
        diabetes().setBloodSugar(player, 250.0);
        use(player, Action.RIGHT_CLICK_BLOCK);
        // A block click works like an air click: 250 minus 100 gives 150.
        assertEquals(150.0, diabetes().getBloodSugar(player));
        diabetes().setBloodSugar(player, 60.0);
        use(player, Action.RIGHT_CLICK_AIR);
        // 60 minus 100 would be -40, but the sugar stops at 0.0. This second dose uses up the last
        // syringe.
        assertEquals(0.0, diabetes().getBloodSugar(player));
        assertNull(player.getInventory().getItem(0));
    }

    @Test
    void glucagonRaisesADiabeticsSugarAndIsUsedUp() {
        Player player = join("Alex", true);
        server.dispatch(player, "diabetes glucagon");
        use(player, Action.RIGHT_CLICK_AIR);
        assertTrue(output().contains("[Alex] §cDu brauchst kein Glukagon!"));
        assertNotNull(player.getInventory().getItem(0));

        diabetes().setDiabetes(player, true);
        diabetes().setBloodSugar(player, 40.0);
        use(player, Action.RIGHT_CLICK_AIR);
        // 40 plus 100 gives 140, and the single glucagon is used up.
        assertEquals(140.0, diabetes().getBloodSugar(player));
        assertNull(player.getInventory().getItem(0));
    }

    @Test
    void onlyADiabeticWithoutPumpEquipsOne() {
        Player player = join("Alex", true);
        server.dispatch(player, "diabetes pump");
        server.dispatch(player, "diabetes pump");
        use(player, Action.RIGHT_CLICK_AIR);
        assertTrue(output().contains("[Alex] §cDu hast kein Diabetes und brauchst das nicht."));

        diabetes().setDiabetes(player, true);
        // A left click is ignored. Only a right click equips the pump, and it takes one of the two
        // pumps.
        use(player, Action.LEFT_CLICK_AIR);
        assertFalse(diabetes().hasPump(player));
        use(player, Action.RIGHT_CLICK_AIR);
        assertTrue(diabetes().hasPump(player));
        assertEquals(1, player.getInventory().getItem(0).getAmount());
        // A second equip is refused and leaves the remaining pump in slot 0.
        use(player, Action.RIGHT_CLICK_AIR);
        assertTrue(output().contains("[Alex] §cDu hast bereits eine Pumpe ausgerüstet."));
        assertEquals(1, player.getInventory().getItem(0).getAmount());
    }

    @Test
    void dashboardClicksToggleHelpAndOpenPumpButMoveNothing() {
        Player admin = join("Alex", true);
        server.dispatch(admin, "diabetes insulin");
        server.dispatch(admin, "diabetes");
        // Slot 26 toggles the sidebar, and the reopened icon turns lime while it is on.
        server.click(admin, 26);
        assertTrue(diabetes().isScoreboardEnabled(admin));
        assertEquals(Material.LIME_DYE, menu(admin).getItem(26).getType());
        server.click(admin, 26);
        assertFalse(diabetes().isScoreboardEnabled(admin));
        server.click(admin, 11);
        // Raw slot 27 lies past the 27-slot menu, so Server.click maps it to slot 0 of the
        // player's own inventory, where the insulin is. Both clicks must be cancelled, since an
        // uncancelled click would empty the slot.
        server.click(admin, 27);
        assertEquals(Material.PAPER, menu(admin).getItem(11).getType());
        assertNotNull(admin.getInventory().getItem(0));

        diabetes().setHasPump(admin, true);
        server.dispatch(admin, "diabetes");
        server.click(admin, 18);
        assertEquals("§8MDiabetes Pumpe", admin.getOpenInventory().getTitle());

        server.dispatch(admin, "diabetes");
        // Clears the buffer so that help holds only what the click on slot 15 printed.
        output();
        server.click(admin, 15);
        // The help book closes the menu and prints its lines with click commands. The admin entry
        // appears only for an op.
        assertNull(admin.getOpenInventory());
        String help = output();
        assertTrue(help.contains("(click: /diabetes recipes)"));
        assertTrue(help.contains("(click: /diabetes admin)"));
        Player guest = join("Bob", false);
        server.dispatch(guest, "diabetes");
        server.click(guest, 15);
        assertFalse(output().contains("(click: /diabetes admin)"));
    }

    @Test
    void pumpMenuTogglesThePumpAndStepsTheThresholdWithin150And400() {
        Player player = join("Alex", false);
        diabetes().setHasPump(player, true);
        server.dispatch(player, "diabetes");
        server.click(player, 18);
        // The pump starts active. Slot 8 toggles it and shows red concrete while it is off.
        server.click(player, 8);
        assertFalse(diabetes().isPumpActive(player));
        assertEquals(Material.RED_CONCRETE, menu(player).getItem(8).getType());
        server.click(player, 8);
        assertTrue(diabetes().isPumpActive(player));
        // Slot 5 steps up by 10 and slot 3 steps down by 10, with slot 4 showing the value: 220
        // goes to 230 and back to 220.
        server.click(player, 5);
        assertEquals("§e§lAuslösewert: 230", menu(player).getItem(4).getItemMeta().getDisplayName());
        server.click(player, 3);
        assertEquals(220, diabetes().getPumpThreshold(player));

        diabetes().setPumpThreshold(player, 395);
        // 395 plus 10 is capped at 400, and the second click stays at 400.
        server.click(player, 5);
        server.click(player, 5);
        assertEquals(400, diabetes().getPumpThreshold(player));
        diabetes().setPumpThreshold(player, 155);
        // 155 minus 10 is floored at 150.
        server.click(player, 3);
        assertEquals(150, diabetes().getPumpThreshold(player));
        // Slot 0 returns to the dashboard.
        server.click(player, 0);
        assertEquals("§8MDiabetes Management", player.getOpenInventory().getTitle());
    }

    @Test
    void timerAddsIdleIncreaseLessActivityAfterAFirstPassThatOnlyRecords() {
        Player player = join("Alex", false);
        Player idle = join("Sam", false);
        diabetes().setDiabetes(player, true);
        diabetes().setDiabetes(idle, true);
        player.setStatistic(Statistic.JUMP, 10);
        player.setStatistic(Statistic.SPRINT_ONE_CM, 1000);
        server.tick(39);
        // Up to tick 39 the sugar stays at 100.0, because the first pass only records the
        // statistics.
        assertEquals(100.0, diabetes().getBloodSugar(player));
        server.tick(1);
        // By tick 40 both players, the active one and the idle one, have gained the idle 0.5 with
        // nothing subtracted.
        assertEquals(100.5, diabetes().getBloodSugar(player));
        assertEquals(100.5, diabetes().getBloodSugar(idle));
        player.setStatistic(Statistic.JUMP, 14);
        player.setStatistic(Statistic.SPRINT_ONE_CM, 1650);
        server.tick(20);
        // At the next pass the player has made 4 more jumps (4 × 0.5) and sprinted 650 cm more,
        // which counts as 6 × 0.2. So 100.5 + 0.5 - 2.0 - 1.2 = 97.8.
        assertEquals(100.5 + 0.5 - 4 * 0.5 - 6 * 0.2, diabetes().getBloodSugar(player), 1e-9);
    }

    @Test
    void sidebarShowsTheValueAndGoesWhenSwitchedOff() {
        Player player = join("Alex", false);
        diabetes().setDiabetes(player, true);
        diabetes().setBloodSugar(player, 150.0);
        player.setStatistic(Statistic.JUMP, 1);
        // The pass at tick 40 adds 0.5, yet the sidebar shows 150, so the value is shown without
        // decimals.
        server.tick(40);
        Scoreboard board = player.getScoreboard();
        assertEquals("§c§lDiabetes", board.getObjective(DisplaySlot.SIDEBAR).getDisplayName());
        assertEquals("§6150 mg/dL", board.getEntryTeam("§fWert: ").getSuffix());
        diabetes().setShowScoreboard(player, false);
        // Switching the sidebar off removes the objective at once, without waiting for a tick.
        assertNull(player.getScoreboard().getObjective(DisplaySlot.SIDEBAR));
    }

    @Test
    void theThreeRecipesCraftTheThreeItems() {
        Player player = join("Alex", false);
        Material iron = Material.IRON_INGOT;
        // Grids are read row by row. Insulin is a glass bottle above iron in the middle column,
        // and glucagon is sugar, iron and a glass bottle down that column.
        server.craft(player, new Material[]{null, Material.GLASS_BOTTLE, null, null, iron, null, null, null, null});
        server.craft(player, new Material[]{null, Material.SUGAR, null, null, iron, null, null, Material.GLASS_BOTTLE, null});
        server.craft(player, new Material[]{iron, Material.GLASS_PANE, iron, Material.REDSTONE, Material.DIAMOND, Material.REDSTONE, iron, iron, iron});
        ItemStack[] items = player.getInventory().getContents();
        // Crafted items land in slots 0 to 2 in the order they were crafted. isSimilar compares
        // the items but not the stack size.
        assertTrue(plugin.getItemManager().getInsulinItem().isSimilar(items[0]));
        assertTrue(plugin.getItemManager().getGlucagonItem().isSimilar(items[1]));
        assertTrue(plugin.getItemManager().getPumpItem().isSimilar(items[2]));
    }
}
