/*
 * Starts the plugin. On enable it stores a static reference to itself and builds the config,
 * scoreboard, diabetes and item managers. It then connects the diabetes command and the player
 * listener, registers the crafting recipes and starts a repeating task. Other classes reach the
 * managers through the getters, either through the plugin reference they are given or through
 * getInstance. ConfigManager is created first because its constructor reads the config right away.
 * On disable, the diabetes manager's saveAll is called.
 */
package de.dorralia.mDiabetes;

import de.dorralia.mDiabetes.commands.MainCommand;
import de.dorralia.mDiabetes.config.ConfigManager;
import de.dorralia.mDiabetes.items.ItemManager;
import de.dorralia.mDiabetes.listener.PlayerListener;
import de.dorralia.mDiabetes.manager.DiabetesManager;
import de.dorralia.mDiabetes.manager.ScoreboardManager;
import de.dorralia.mDiabetes.tasks.DiabetesTask;

import org.bukkit.plugin.java.JavaPlugin;

public class MDiabetes extends JavaPlugin {

    /**
     * Set at the start of onEnable, so getInstance returns null until the plugin has been enabled.
     */
    private static MDiabetes instance;
    private ConfigManager configManager;
    private DiabetesManager diabetesManager;
    private ItemManager itemManager;
    private ScoreboardManager scoreboardManager;

    @Override
    public void onEnable() {
        // Assigned before anything else, so that code run by the constructors and registrations
        // below can already call getInstance.
        instance = this;
        configManager = new ConfigManager(this);
        scoreboardManager = new ScoreboardManager();
        diabetesManager = new DiabetesManager();
        itemManager = new ItemManager();

        getCommand("diabetes").setExecutor(new MainCommand(this));
        getServer().getPluginManager().registerEvents(new PlayerListener(this), this);

        // Recipes are added once per enable. Their keys are namespaced by this plugin.
        itemManager.registerRecipes(this);

        // Repeating task, runs once per second
        new DiabetesTask(this).runTaskTimer(this, 20L, 20L);

        // Startup banner sent to the console. The section-sign codes set colours and formatting.
        getServer().getConsoleSender().sendMessage(" ");
        getServer().getConsoleSender().sendMessage("§8§m--------------------------------------------------");
        getServer().getConsoleSender().sendMessage("  §6§lMDiabetes");
        getServer().getConsoleSender().sendMessage(" ");
        getServer().getConsoleSender().sendMessage("  §8» §7Version: §e1.0");
        getServer().getConsoleSender().sendMessage("  §8» §7Autor: §bexampledev");
        getServer().getConsoleSender().sendMessage("  §8» §7Status: §aErfolgreich geladen");
        getServer().getConsoleSender().sendMessage(" ");
        getServer().getConsoleSender().sendMessage("§8§m--------------------------------------------------");
        getServer().getConsoleSender().sendMessage(" ");
    }

    @Override
    public void onDisable() {
        // The null check covers an enable that stopped before the manager was created, so
        // disabling does not throw.
        if (diabetesManager != null) {
            diabetesManager.saveAll();
        }
    }

    /**
     * Gives access to the plugin for classes that are not handed a reference to it. It returns
     * null before onEnable runs.
     */
    public static MDiabetes getInstance() {
        return instance;
    }

    public ConfigManager getConfigManager() {
        return configManager;
    }

    public DiabetesManager getDiabetesManager() {
        return diabetesManager;
    }

    public ItemManager getItemManager() {
        return itemManager;
    }

    public ScoreboardManager getScoreboardManager() {
        return scoreboardManager;
    }
}
