/*
 * Builds three chest menus for a player and opens them directly: a 27-slot status screen, a 9-slot
 * pump screen and a 27-slot recipe screen. Each reads current values from DiabetesManager and
 * thresholds from ConfigManager when it opens, so a menu shows a snapshot from that moment. Items
 * sit at fixed slot numbers. fillEmpty then covers every remaining slot with a blank gray pane, so
 * it has to run after all real items are placed. The two setMeta overloads give an item a display
 * name and an optional single lore line.
 */
package de.dorralia.mDiabetes.manager;

import de.dorralia.mDiabetes.MDiabetes;
import de.dorralia.mDiabetes.config.ConfigManager;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class GuiManager {

    public void openDiabetesGui(Player player) {
        Inventory gui = Bukkit.createInventory(null, 27, "§8MDiabetes Management");
        DiabetesManager dm = MDiabetes.getInstance().getDiabetesManager();
        ConfigManager cm = MDiabetes.getInstance().getConfigManager();

        boolean hasDia = dm.hasDiabetes(player);
        // The value is truncated to an int for display and for the range checks below, so 69.9
        // shows and compares as 69.
        int sugar = (int) dm.getBloodSugar(player);
        boolean sbEnabled = dm.isScoreboardEnabled(player);
        boolean hasPump = dm.hasPump(player);


        int hypoSympt = cm.getThresholdHypoSymptoms();
        int hyperNausea = cm.getThresholdHyperNausea();


        ItemStack info = new ItemStack(Material.PAPER);
        ItemMeta infoMeta = info.getItemMeta();
        infoMeta.setDisplayName("§e§lDein Status");
        String status = hasDia ? "§cPositiv (Diabetes Typ 2)" : "§aGesund";
        infoMeta.setLore(List.of("§7Gesundheit: " + status, "§7Blutzucker: §f" + sugar + " mg/dL"));
        info.setItemMeta(infoMeta);


        ItemStack help = new ItemStack(Material.BOOK);
        ItemMeta helpMeta = help.getItemMeta();
        helpMeta.setDisplayName("§9§lHilfe / Erklärung");
        helpMeta.setLore(List.of("§7Klicke hier, um die ausführliche", "§7Hilfe im Chat zu lesen."));
        help.setItemMeta(helpMeta);


        ItemStack sbToggle;
        if (sbEnabled) {
            sbToggle = new ItemStack(Material.LIME_DYE);
            setMeta(sbToggle, "§aScoreboard: AN", "§7Klicke zum Ausschalten");
        } else {
            sbToggle = new ItemStack(Material.GRAY_DYE);
            setMeta(sbToggle, "§cScoreboard: AUS", "§7Klicke zum Anschalten");
        }


        ItemStack indicator;
        // Branches are tested top to bottom and the first match wins. With a death threshold of
        // 30, for example, any value up to 50 shows the shock warning even when it is also below
        // the symptom threshold. The 140 upper bound of the normal range is fixed in code, while
        // the other bounds come from the configuration. If the symptom threshold is not above the
        // death threshold plus 20, the ice item never appears.
        if (sugar <= cm.getThresholdHypoDeath() + 20) {
            indicator = new ItemStack(Material.BLUE_ICE);
            setMeta(indicator, "§1§lGEFAHR: Hypoglykämie (Schock)");
        } else if (sugar <= hypoSympt) {
            indicator = new ItemStack(Material.ICE);
            setMeta(indicator, "§bNiedriger Blutzucker (Iss etwas!)");
        } else if (sugar <= 140) {
            indicator = new ItemStack(Material.LIME_STAINED_GLASS_PANE);
            setMeta(indicator, "§aNormalbereich");
        } else if (sugar <= hyperNausea) {
            indicator = new ItemStack(Material.ORANGE_STAINED_GLASS_PANE);
            setMeta(indicator, "§6Erhöhter Blutzucker");
        } else {
            indicator = new ItemStack(Material.RED_STAINED_GLASS_PANE);
            setMeta(indicator, "§c§lGEFAHR: Hyperglykämie");
        }


        // Slots 11, 13 and 15 are the middle of the second row of the 27-slot grid. Slot 26 is the
        // bottom-right corner, and slot 18 below is the bottom-left.
        gui.setItem(11, info);
        gui.setItem(13, indicator);
        gui.setItem(15, help);
        gui.setItem(26, sbToggle);


        // The pump settings entry appears only for players who own a pump; otherwise slot 18 gets
        // a filler pane.
        if (hasPump) {
            ItemStack pumpSettings = new ItemStack(Material.TRIPWIRE_HOOK);
            ItemMeta pm = pumpSettings.getItemMeta();
            pm.setDisplayName("§6§lPumpen Einstellungen");
            pm.setLore(List.of("§7Klicke um deine Insulinpumpe", "§7zu konfigurieren."));
            pumpSettings.setItemMeta(pm);
            gui.setItem(18, pumpSettings);
        }

        // This call has to follow every setItem, because it fills whichever slots are still empty
        // at this point.
        fillEmpty(gui);
        player.openInventory(gui);
        player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_PLING, 1f, 1f);
    }

    public void openPumpGui(Player player) {
        Inventory gui = Bukkit.createInventory(null, 9, "§8MDiabetes Pumpe");
        DiabetesManager dm = MDiabetes.getInstance().getDiabetesManager();

        boolean isActive = dm.isPumpActive(player);
        // Shows the player's own threshold, or the configured default if none is stored.
        int currentThreshold = dm.getPumpThreshold(player);


        ItemStack status;
        if (isActive) {
            status = new ItemStack(Material.LIME_CONCRETE);
            setMeta(status, "§aPumpe: AKTIV", "§7Die Pumpe spritzt automatisch.");
        } else {
            status = new ItemStack(Material.RED_CONCRETE);
            setMeta(status, "§cPumpe: INAKTIV", "§7Die Pumpe ist ausgeschaltet.");
        }


        // The minus and plus panes only carry labels here; this class does not apply the 10 mg/dL
        // step they describe.
        ItemStack minus = new ItemStack(Material.RED_STAINED_GLASS_PANE);
        setMeta(minus, "§c-10 mg/dL", "§7Verringert den Auslösewert");

        ItemStack plus = new ItemStack(Material.LIME_STAINED_GLASS_PANE);
        setMeta(plus, "§a+10 mg/dL", "§7Erhöht den Auslösewert");

        ItemStack display = new ItemStack(Material.PAPER);
        setMeta(display, "§e§lAuslösewert: " + currentThreshold, "§7Die Pumpe spritzt ab diesem Wert.");


        ItemStack back = new ItemStack(Material.ARROW);
        setMeta(back, "§7Zurück");


        // Slot 0 holds the back arrow, slots 3 to 5 form the threshold control with the current
        // value between the buttons, and slot 8 shows the on/off state.
        gui.setItem(0, back);
        gui.setItem(3, minus);
        gui.setItem(4, display);
        gui.setItem(5, plus);
        gui.setItem(8, status);

        fillEmpty(gui);
        player.openInventory(gui);
    }

    public void openRecipeGui(Player player) {
        Inventory gui = Bukkit.createInventory(null, 27, "§8MDiabetes Rezepte");


        // Each item comes from ItemManager and has its lore replaced by the recipe text, so any
        // lore it had is not shown in this menu.
        ItemStack insulin = MDiabetes.getInstance().getItemManager().getInsulinItem();
        ItemMeta im = insulin.getItemMeta();
        // Each lore line describes one crafting row; the pump lore spells out a full 3x3 grid
        // followed by a line with the letter key.
        im.setLore(List.of("§8----------------", "§7Rezept (Werkbank):", "§b G §7(Glasflasche)", "§b I §7(Eisenbarren)", "§b   ", "§8----------------"));
        insulin.setItemMeta(im);


        ItemStack glucagon = MDiabetes.getInstance().getItemManager().getGlucagonItem();
        ItemMeta gm = glucagon.getItemMeta();
        gm.setLore(List.of("§8----------------", "§7Rezept (Werkbank):", "§c S §7(Zucker)", "§c I §7(Eisenbarren)", "§c G §7(Glasflasche)", "§8----------------"));
        glucagon.setItemMeta(gm);


        ItemStack pump = MDiabetes.getInstance().getItemManager().getPumpItem();
        ItemMeta pm = pump.getItemMeta();
        pm.setLore(List.of("§8----------------", "§7Rezept (Werkbank):", "§6 I G I", "§6 R D R", "§6 I I I", "§7(I=Eisen, G=Glas, R=Redstone, D=Dia)", "§8----------------"));
        pump.setItemMeta(pm);

        gui.setItem(11, insulin);
        gui.setItem(13, pump);
        gui.setItem(15, glucagon);

        fillEmpty(gui);
        player.openInventory(gui);
    }


    /**
     * A slot counts as empty only when getItem returns null. Each filler is a new gray pane named
     * with a single space, so its tooltip shows no item name.
     */
    private void fillEmpty(Inventory gui) {
        for (int i = 0; i < gui.getSize(); i++) {
            if (gui.getItem(i) == null) {
                ItemStack filler = new ItemStack(Material.GRAY_STAINED_GLASS_PANE);
                ItemMeta fm = filler.getItemMeta();
                fm.setDisplayName(" ");
                filler.setItemMeta(fm);
                gui.setItem(i, filler);
            }
        }
    }

    /**
     * Passing null leaves the item's existing lore untouched.
     */
    private void setMeta(ItemStack item, String name) {
        setMeta(item, name, null);
    }

    private void setMeta(ItemStack item, String name, String loreLine) {
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(name);
        if (loreLine != null) meta.setLore(List.of(loreLine));
        item.setItemMeta(meta);
    }
}
