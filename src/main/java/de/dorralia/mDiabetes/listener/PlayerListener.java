/*
 * Connects player events to the diabetes state held by the plugin's diabetes manager and reads its
 * tuning values from the config manager. Join and quit load and save each player's data. Eating
 * sweets and right-clicking the insulin, glucagon and pump items change blood sugar, the sweet
 * streak or pump ownership. Clicks in the three MDiabetes inventory menus are routed by the
 * clicked item's material, and each change reopens the menu through the shared GuiManager so it is
 * drawn again with the new values.
 */
package de.dorralia.mDiabetes.listener;

import de.dorralia.mDiabetes.MDiabetes;
import de.dorralia.mDiabetes.config.ConfigManager;
import de.dorralia.mDiabetes.items.ItemManager;
import de.dorralia.mDiabetes.manager.GuiManager;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;

public class PlayerListener implements Listener {

    private final MDiabetes plugin;
    /**
     * Menu builder used to reopen the management and pump screens after every click that changes a
     * setting.
     */
    private final GuiManager guiManager;

    public PlayerListener(MDiabetes plugin) {
        this.plugin = plugin;
        this.guiManager = new GuiManager();
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent e) {
        // Pairs with onQuit: data is loaded when the player joins and written back when they
        // leave.
        plugin.getDiabetesManager().loadData(e.getPlayer());
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent e) {
        plugin.getDiabetesManager().saveData(e.getPlayer());
    }

    @EventHandler
    public void onConsume(PlayerItemConsumeEvent e) {
        // Every sweet item counts toward the streak, even for players without diabetes. Blood
        // sugar only rises for diabetic players, and there is no upper clamp: with 120 and an
        // increase of 15 it becomes 135.
        if (plugin.getConfigManager().isSweet(e.getItem().getType())) {
            plugin.getDiabetesManager().addSweetStreak(e.getPlayer());
            e.getPlayer().playSound(e.getPlayer().getLocation(), Sound.ENTITY_GENERIC_EAT, 1f, 1f);
            if (plugin.getDiabetesManager().hasDiabetes(e.getPlayer())) {
                double current = plugin.getDiabetesManager().getBloodSugar(e.getPlayer());
                double increase = plugin.getConfigManager().getSugarIncreasePerSweet();
                plugin.getDiabetesManager().setBloodSugar(e.getPlayer(), current + increase);
                e.getPlayer().playSound(e.getPlayer().getLocation(), Sound.ENTITY_PLAYER_BURP, 0.8f, 1.2f);
            }
        }
    }

    @EventHandler
    public void onInteract(PlayerInteractEvent e) {
        // Left clicks and physical actions are ignored, so the items react only to right clicks in
        // the air or on a block.
        if (e.getAction() == Action.RIGHT_CLICK_AIR || e.getAction() == Action.RIGHT_CLICK_BLOCK) {
            ItemStack item = e.getItem();
            // getItem is null when the hand is empty, and the meta check comes before
            // getDisplayName is read.
            if (item != null && item.hasItemMeta()) {
                String name = item.getItemMeta().getDisplayName();
                Player p = e.getPlayer();
                // Items are matched only by the exact display name, including colour codes, so the
                // material does not matter.
                if (name.equals(ItemManager.INSULIN_NAME)) {
                    handleInsulin(p, item);
                    // Cancelling stops the vanilla right-click use of the item, such as placing or
                    // eating it.
                    e.setCancelled(true);
                } else if (name.equals(ItemManager.GLUCAGON_NAME)) {
                    handleGlucagon(p, item);
                    e.setCancelled(true);
                } else if (name.equals(ItemManager.PUMP_NAME)) {
                    if (plugin.getDiabetesManager().hasDiabetes(p)) {
                        if (!plugin.getDiabetesManager().hasPump(p)) {
                            plugin.getDiabetesManager().setHasPump(p, true);
                            // One pump is used up only when it is actually equipped. When the
                            // player is refused, the stack is left unchanged.
                            item.setAmount(item.getAmount() - 1);
                            p.sendMessage("§6Du hast die Insulinpumpe ausgerüstet.");
                            p.playSound(p.getLocation(), Sound.ITEM_ARMOR_EQUIP_NETHERITE, 1f, 1f);
                        } else {
                            p.sendMessage("§cDu hast bereits eine Pumpe ausgerüstet.");
                            p.playSound(p.getLocation(), Sound.BLOCK_NOTE_BLOCK_BASS, 1f, 0.5f);
                        }
                    } else {
                        p.sendMessage("§cDu hast kein Diabetes und brauchst das nicht.");
                        p.playSound(p.getLocation(), Sound.BLOCK_NOTE_BLOCK_BASS, 1f, 0.5f);
                    }
                    // The event is cancelled in all three pump branches, so the item never gets
                    // its vanilla use.
                    e.setCancelled(true);
                }
            }
        }
    }

    private void handleInsulin(Player p, ItemStack item) {
        if (plugin.getDiabetesManager().hasDiabetes(p)) {
            double current = plugin.getDiabetesManager().getBloodSugar(p);
            int decrease = plugin.getConfigManager().getInsulinDecreaseAmount();
            // The integer decrease is taken from the double value and clamped at zero: 50 minus 80
            // stores 0, not -30.
            plugin.getDiabetesManager().setBloodSugar(p, Math.max(0, current - decrease));
            p.sendMessage("§aDu hast Insulin gespritzt. Dein Blutzucker sinkt.");
            p.playSound(p.getLocation(), Sound.ENTITY_PLAYER_BURP, 1f, 1f);
            p.playSound(p.getLocation(), Sound.BLOCK_LAVA_EXTINGUISH, 0.5f, 2f);
            // The item is used up only when the injection worked. Players without diabetes keep
            // it.
            item.setAmount(item.getAmount() - 1);
        } else {
            p.sendMessage("§cDu brauchst kein Insulin!");
            p.playSound(p.getLocation(), Sound.BLOCK_NOTE_BLOCK_BASS, 1f, 0.5f);
        }
    }

    private void handleGlucagon(Player p, ItemStack item) {
        if (plugin.getDiabetesManager().hasDiabetes(p)) {
            double current = plugin.getDiabetesManager().getBloodSugar(p);
            int increase = plugin.getConfigManager().getGlucagonIncreaseAmount();
            // Unlike insulin, glucagon has no clamp, so repeated use keeps raising the value.
            plugin.getDiabetesManager().setBloodSugar(p, current + increase);
            p.sendMessage("§cDu hast Glukagon gespritzt. Dein Blutzucker steigt schnell!");
            p.playSound(p.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 1f, 2f);
            item.setAmount(item.getAmount() - 1);
        } else {
            p.sendMessage("§cDu brauchst kein Glukagon!");
            p.playSound(p.getLocation(), Sound.BLOCK_NOTE_BLOCK_BASS, 1f, 0.5f);
        }
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent e) {
        String title = e.getView().getTitle();
        // The menus are identified only by their exact titles with colour codes, so these strings
        // must match the titles the GuiManager gives its inventories.
        if (title.equals("§8MDiabetes Management") || title.equals("§8MDiabetes Rezepte") || title.equals("§8MDiabetes Pumpe")) {
            // The event is cancelled before the null check, so no item can be taken or moved in
            // these menus, even by clicking an empty slot.
            e.setCancelled(true);
            if (e.getCurrentItem() == null) return;
            // The cast assumes that the clicker is a player.
            Player p = (Player) e.getWhoClicked();
            ItemStack current = e.getCurrentItem();

            // Haupt Menü Logic
            if (current.getType() == Material.LIME_DYE) {
                plugin.getDiabetesManager().setShowScoreboard(p, false);
                p.playSound(p.getLocation(), Sound.UI_BUTTON_CLICK, 1f, 1f);
                guiManager.openDiabetesGui(p);
            } else if (current.getType() == Material.GRAY_DYE) {
                plugin.getDiabetesManager().setShowScoreboard(p, true);
                p.playSound(p.getLocation(), Sound.UI_BUTTON_CLICK, 1f, 1f);
                guiManager.openDiabetesGui(p);
            }
            // Hilfe Button
            else if (current.getType() == Material.BOOK) {
                p.closeInventory();
                sendHelpMessage(p);
                p.playSound(p.getLocation(), Sound.ITEM_BOOK_PAGE_TURN, 1f, 1f);
            }
            // Pumpe Öffnen (nur im Management GUI)
            else if (current.getType() == Material.TRIPWIRE_HOOK && title.contains("Management")) {
                guiManager.openPumpGui(p);
                p.playSound(p.getLocation(), Sound.UI_BUTTON_CLICK, 1f, 1f);
            }
            // Pumpen Logic
            else if (title.equals("§8MDiabetes Pumpe")) {
                // Lime concrete stands for the active state, so clicking it turns the pump off,
                // and red concrete turns it back on.
                if (current.getType() == Material.LIME_CONCRETE) {
                    plugin.getDiabetesManager().setPumpActive(p, false);
                    p.playSound(p.getLocation(), Sound.BLOCK_LEVER_CLICK, 1f, 0.5f);
                    guiManager.openPumpGui(p);
                } else if (current.getType() == Material.RED_CONCRETE) {
                    plugin.getDiabetesManager().setPumpActive(p, true);
                    p.playSound(p.getLocation(), Sound.BLOCK_LEVER_CLICK, 1f, 1.5f);
                    guiManager.openPumpGui(p);
                } else if (current.getType() == Material.ARROW) {
                    guiManager.openDiabetesGui(p);
                    p.playSound(p.getLocation(), Sound.UI_BUTTON_CLICK, 1f, 1f);
                } else if (current.getType() == Material.RED_STAINED_GLASS_PANE) {
                    // The red and lime panes lower or raise the pump threshold by 10.
                    changeThreshold(p, -10);
                } else if (current.getType() == Material.LIME_STAINED_GLASS_PANE) {
                    changeThreshold(p, 10);
                }
            }
        }
    }

    private void changeThreshold(Player p, int amount) {
        int current = plugin.getDiabetesManager().getPumpThreshold(p);
        // The threshold is kept within 150 to 400: 395 plus 10 gives 400, and 155 minus 10 gives
        // 150.
        int newVal = Math.max(150, Math.min(400, current + amount));
        plugin.getDiabetesManager().setPumpThreshold(p, newVal);
        p.playSound(p.getLocation(), Sound.BLOCK_NOTE_BLOCK_HAT, 1f, 1f);
        // The pump menu is reopened so the new threshold is shown at once.
        guiManager.openPumpGui(p);
    }

    private void sendHelpMessage(Player p) {
        // The numbers in the text are read from the config each time the message is sent, so they
        // follow the current settings.
        ConfigManager cm = plugin.getConfigManager();
        p.sendMessage(" ");
        p.sendMessage("§8§m----------------§r §6§lMDiabetes Hilfe §8§m----------------");
        p.sendMessage(" ");

        // 1. Entstehung
        p.sendMessage(" §8» §eDiabetes bekommen");
        p.sendMessage("   §7Iss nicht mehr als §c" + cm.getSweetsUntilDiabetes() + " Süßigkeiten");
        p.sendMessage("   §7hintereinander, sonst erkrankst du.");
        p.sendMessage(" ");

        // 2. Hyper
        p.sendMessage(" §8» §cHyperglykämie (Überzucker)");
        p.sendMessage("   §7Ab §6" + cm.getThresholdHyperNausea() + " mg/dL§7: Übelkeit.");
        p.sendMessage("   §aLösung: §7Nutze §bInsulin§7.");
        p.sendMessage(" ");

        // 3. Hypo
        p.sendMessage(" §8» §bHypoglykämie (Unterzucker)");
        p.sendMessage("   §7Unter §b" + cm.getThresholdHypoSymptoms() + " mg/dL§7: Zittern & Schwäche.");
        p.sendMessage("   §aLösung: §7Iss Süßigkeiten oder nutze §cGlukagon§7.");
        p.sendMessage(" ");

        // 4. Pumpe
        p.sendMessage(" §8» §6Insulin Pumpe");
        p.sendMessage("   §7Verabreicht automatisch Insulin ab einem");
        p.sendMessage("   §7eingestellten Wert, wenn du §bInsulin");
        p.sendMessage("   §7im Inventar hast.");
        p.sendMessage(" ");

        // Buttons
        TextComponent recipes = new TextComponent("   §8[ §a§lREZEPTE §8]   ");
        recipes.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/diabetes recipes"));
        recipes.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder("§7Zeigt die Crafting-Rezepte im GUI").create()));

        TextComponent credits = new TextComponent("   §8[ §e§lCREDITS §8]   ");
        credits.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/diabetes credits"));
        credits.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder("§7Zeigt Version und Autor").create()));

        // The admin button is added only for players with the admin permission.
        if (p.hasPermission("mdiabetes.admin")) {
            TextComponent admin = new TextComponent("   §8[ §c§lADMIN §8]");
            admin.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/diabetes admin"));
            admin.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder("§7Zeigt Admin Befehle").create()));
            // All buttons are sent as one message, so they appear side by side on one chat line.
            p.spigot().sendMessage(new BaseComponent[]{recipes, credits, admin});
        } else {
            p.spigot().sendMessage(new BaseComponent[]{recipes, credits});
        }
        p.sendMessage(" ");
        p.sendMessage("§8§m------------------------------------------------");
    }
}
