/*
 * Runs the diabetes command for players only; any other sender is ignored and the method still
 * returns true. With no argument it opens the dashboard GUI. Otherwise the first argument is
 * matched, ignoring case, against subcommands for recipes, reload, credits, an admin help list and
 * giving the three medical items. Reload, admin and the give subcommands check the mdiabetes.admin
 * permission, while the GUI and credits subcommands are open to every player. Every path returns
 * true, so Bukkit never prints the command's usage text.
 */
package de.dorralia.mDiabetes.commands;

import de.dorralia.mDiabetes.MDiabetes;
import de.dorralia.mDiabetes.manager.GuiManager;

import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class MainCommand implements CommandExecutor {

    /**
     * The config and item managers are fetched through this reference each time a command runs,
     * not stored when the executor is built.
     */
    private final MDiabetes plugin;
    /**
     * One GuiManager is created with the executor and reused for every call.
     */
    private final GuiManager guiManager;

    public MainCommand(MDiabetes plugin) {
        this.plugin = plugin;
        this.guiManager = new GuiManager();
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Senders that are not players get no reply. Returning true stops Bukkit from showing the
        // usage text.
        if (!(sender instanceof Player)) {
            return true;
        }

        Player player = (Player) sender;

        // For example, "/diabetes" with no arguments ends here and opens the dashboard.
        if (args.length == 0) {
            // Diabetes Dashboard
            guiManager.openDiabetesGui(player);
            return true;
        }

        // The English and German words both open the recipe view.
        if (args[0].equalsIgnoreCase("recipes") || args[0].equalsIgnoreCase("rezepte")) {
            guiManager.openRecipeGui(player);
            return true;
        }

        if (args[0].equalsIgnoreCase("reload")) {
            if (player.hasPermission("mdiabetes.admin")) {
                // Re-reads the file into the existing ConfigManager. Values read through its
                // getters afterwards reflect the new settings.
                plugin.getConfigManager().loadConfig();
                player.sendMessage("§a[MDiabetes] Konfiguration wurde neu geladen.");
                player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_PLING, 1.0f, 2.0f);
            } else {
                player.sendMessage("§cDazu hast du keine Rechte.");
            }
            return true;
        }

        if (args[0].equalsIgnoreCase("credits")) {
            player.sendMessage(" ");
            player.sendMessage("§8§m----------------§r §6§lMDiabetes Credits §8§m----------------");
            player.sendMessage(" ");
            player.sendMessage(" §8» §7Version: §e1.0");
            player.sendMessage(" §8» §7Autor: §bexampledev");
            player.sendMessage(" ");
            player.sendMessage("§8§m------------------------------------------------");
            player.playSound(player.getLocation(), Sound.UI_TOAST_CHALLENGE_COMPLETE, 1.0f, 1.5f);
            return true;
        }

        // This subcommand only prints a list of the admin subcommands and does nothing itself.
        if (args[0].equalsIgnoreCase("admin")) {
            if (player.hasPermission("mdiabetes.admin")) {
                player.sendMessage(" ");
                player.sendMessage("§8§m----------------§r §c§lMDiabetes Admin §8§m----------------");
                player.sendMessage(" ");
                player.sendMessage(" §8» §7/diabetes reload");
                player.sendMessage("   §eLädt die Config neu.");
                player.sendMessage(" ");
                player.sendMessage(" §8» §7/diabetes insulin");
                player.sendMessage("   §eGibt dir eine Insulinspritze.");
                player.sendMessage(" ");
                player.sendMessage(" §8» §7/diabetes glucagon");
                player.sendMessage("   §eGibt dir eine Glukagonspritze.");
                player.sendMessage(" ");
                player.sendMessage(" §8» §7/diabetes pump");
                player.sendMessage("   §eGibt dir eine Insulinpumpe.");
                player.sendMessage(" ");
                player.sendMessage("§8§m------------------------------------------------");
            } else {
                player.sendMessage("§cDazu hast du keine Rechte.");
            }
            return true;
        }

        // The three give subcommands share one if/else chain. A first argument that matches none
        // of them goes on to the final return with no reply.
        if (args[0].equalsIgnoreCase("insulin")) {
            if (player.hasPermission("mdiabetes.admin")) {
                // Each call to getInsulinItem builds a new stack. The given item therefore carries
                // the same name, lore and model data as a crafted one.
                player.getInventory().addItem(plugin.getItemManager().getInsulinItem());
                player.sendMessage("§aInsulin erhalten.");
            }
        } else if (args[0].equalsIgnoreCase("glucagon")) {
            if (player.hasPermission("mdiabetes.admin")) {
                player.getInventory().addItem(plugin.getItemManager().getGlucagonItem());
                player.sendMessage("§aGlukagon erhalten.");
            }
        } else if (args[0].equalsIgnoreCase("pump") || args[0].equalsIgnoreCase("pumpe")) {
            if (player.hasPermission("mdiabetes.admin")) {
                player.getInventory().addItem(plugin.getItemManager().getPumpItem());
                player.sendMessage("§6Pumpe erhalten.");
            }
        }

        // Reached by the give subcommands and by any argument that no branch above matched.
        return true;
    }
}
