/*
 * Reads the plugin config into typed fields and makes them available through getters. loadConfig
 * runs from the constructor and again for the reload subcommand. It re-reads the file from disk,
 * writes the bundled default file if none exists, fills in a built-in sweets list when that list
 * is empty and saves it, turns sweet names into Materials, and reads each number with a fallback.
 * The fields are overwritten in place, so holders of this object see the newest values after a
 * reload.
 */
package de.dorralia.mDiabetes.config;

import de.dorralia.mDiabetes.MDiabetes;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.bukkit.Material;

public class ConfigManager {

    private final MDiabetes plugin;
    /**
     * Holds only the names that resolved to a Material. Unknown names are dropped without any
     * message.
     */
    private List<Material> sweets;
    private int sweetsUntilDiabetes;
    private double sugarIncreasePerSweet;
    private int insulinDecreaseAmount;
    private int glucagonIncreaseAmount;

    private double sugarIdleIncrease;
    private double sugarDecreasePerJump;
    private double sugarDecreasePerSprintBlock;

    /**
     * Blood sugar thresholds read as whole numbers. The defaults are 60 for hypo symptoms, 0 for
     * hypo death, 300 for nausea and 500 for coma.
     */
    private int thresholdHypoSymptoms;
    private int thresholdHypoDeath;
    private int thresholdHyperNausea;
    private int thresholdHyperComa;
    private int pumpTriggerThreshold;

    public ConfigManager(MDiabetes plugin) {
        this.plugin = plugin;
        loadConfig();
    }

    public void loadConfig() {
        // Re-reads config.yml from disk, so edits made while the server is running are picked up
        // instead of the cached copy.
        plugin.reloadConfig();
        // With copyDefaults on, a later saveConfig also writes into the file any default keys it
        // is missing.
        plugin.getConfig().options().copyDefaults(true);
        // Writes the bundled config.yml only when no file exists yet. It does not overwrite an
        // existing file.
        plugin.saveDefaultConfig();

        List<String> sweetNames = plugin.getConfig().getStringList("sweets");
        // getStringList gives an empty list when the key is missing. In that case the built-in
        // list is used and saved, so the file shows the list in effect.
        if (sweetNames == null || sweetNames.isEmpty()) {
            sweetNames = List.of(
                    "COOKIE", "CAKE", "PUMPKIN_PIE", "HONEY_BOTTLE", "SWEET_BERRIES"
            );
            plugin.getConfig().set("sweets", sweetNames);
            plugin.saveConfig();
        }

        // Names are upper-cased before lookup, so "cookie" and "COOKIE" both become
        // Material.COOKIE. A name with no matching Material gives null and is filtered out.
        sweets = sweetNames.stream()
                .map(name -> Material.getMaterial(name.toUpperCase()))
                .filter(Objects::nonNull)
                .collect(Collectors.toList());

        // The second argument is the value used when the key is not found. For example, without
        // settings.sweets_until_diabetes the count is 5.
        sweetsUntilDiabetes = plugin.getConfig().getInt("settings.sweets_until_diabetes", 5);
        sugarIncreasePerSweet = plugin.getConfig().getDouble("settings.sugar_increase_per_sweet", 50.0);
        insulinDecreaseAmount = plugin.getConfig().getInt("settings.insulin_decrease_amount", 100);
        glucagonIncreaseAmount = plugin.getConfig().getInt("settings.glucagon_increase_amount", 100);

        sugarIdleIncrease = plugin.getConfig().getDouble("settings.sugar_idle_increase", 0.5);
        sugarDecreasePerJump = plugin.getConfig().getDouble("settings.sugar_decrease_per_jump", 0.5);
        sugarDecreasePerSprintBlock = plugin.getConfig().getDouble("settings.sugar_decrease_per_sprint_block", 0.2);

        thresholdHypoSymptoms = plugin.getConfig().getInt("settings.threshold_hypo_symptoms", 60);
        thresholdHypoDeath = plugin.getConfig().getInt("settings.threshold_hypo_death", 0);
        thresholdHyperNausea = plugin.getConfig().getInt("settings.threshold_hyper_nausea", 300);
        thresholdHyperComa = plugin.getConfig().getInt("settings.threshold_hyper_coma", 500);

        pumpTriggerThreshold = plugin.getConfig().getInt("settings.pump_trigger_threshold", 220);
    }

    /**
     * Does a linear search of the resolved list. It is false for null and for any name that did
     * not resolve.
     */
    public boolean isSweet(Material material) {
        return sweets.contains(material);
    }

    public int getSweetsUntilDiabetes() {
        return sweetsUntilDiabetes;
    }

    public double getSugarIncreasePerSweet() {
        return sugarIncreasePerSweet;
    }

    public int getInsulinDecreaseAmount() {
        return insulinDecreaseAmount;
    }

    public int getGlucagonIncreaseAmount() {
        return glucagonIncreaseAmount;
    }

    public double getSugarIdleIncrease() {
        return sugarIdleIncrease;
    }

    public double getSugarDecreasePerJump() {
        return sugarDecreasePerJump;
    }

    public double getSugarDecreasePerSprintBlock() {
        return sugarDecreasePerSprintBlock;
    }

    public int getThresholdHypoSymptoms() {
        return thresholdHypoSymptoms;
    }

    public int getThresholdHypoDeath() {
        return thresholdHypoDeath;
    }

    public int getThresholdHyperNausea() {
        return thresholdHyperNausea;
    }

    public int getThresholdHyperComa() {
        return thresholdHyperComa;
    }

    public int getPumpTriggerThreshold() {
        return pumpTriggerThreshold;
    }
}
