/*
 * Builds three items as new ItemStacks: an insulin syringe, a glucagon syringe and an insulin
 * pump. Each is a vanilla material with a coloured display name, two lore lines and its own custom
 * model data value. registerRecipes adds one shaped crafting recipe for each item, using these
 * same factory methods for the result. The give subcommands also use the factory methods, so
 * crafted and given items carry the same metadata.
 */
package de.dorralia.mDiabetes.items;

import de.dorralia.mDiabetes.MDiabetes;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemManager {

    /**
     * These constants are public, so code outside this class can compare display names against
     * them. The colour prefix is part of each string.
     */
    public static final String INSULIN_NAME = "§bInsulin Spritze";
    public static final String GLUCAGON_NAME = "§cGlukagon Notfallspritze";
    public static final String PUMP_NAME = "§6Insulin Pumpe";

    public ItemStack getInsulinItem() {
        // Each call builds a new stack of one, so a caller can change it without affecting other
        // copies.
        ItemStack item = new ItemStack(Material.IRON_NUGGET);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(INSULIN_NAME);
        meta.setLore(List.of(
                "§7Rechtsklick um Insulin zu spritzen",
                "§7Senkt den Blutzuckerspiegel"
        ));
        // Each item has its own custom model data value, from 1001 to 1003, which a resource pack
        // can use for its own texture.
        meta.setCustomModelData(1001);
        item.setItemMeta(meta);
        return item;
    }

    public ItemStack getGlucagonItem() {
        ItemStack item = new ItemStack(Material.RED_DYE);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(GLUCAGON_NAME);
        meta.setLore(List.of(
                "§7Rechtsklick bei Unterzuckerung",
                "§7Erhöht den Blutzuckerspiegel sofort"
        ));
        meta.setCustomModelData(1002);
        item.setItemMeta(meta);
        return item;
    }

    public ItemStack getPumpItem() {
        ItemStack item = new ItemStack(Material.TRIPWIRE_HOOK);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(PUMP_NAME);
        meta.setLore(List.of(
                "§7Rechtsklick zum Ausrüsten",
                "§7Automatisiert die Insulinzufuhr"
        ));
        meta.setCustomModelData(1003);
        item.setItemMeta(meta);
        return item;
    }

    public void registerRecipes(MDiabetes plugin) {
        registerInsulin(plugin);
        registerGlucagon(plugin);
        registerPump(plugin);
    }

    private void registerInsulin(MDiabetes plugin) {
        // The key is namespaced by the plugin, so "insulin_syringe" cannot clash with another
        // plugin's key of the same name.
        NamespacedKey key = new NamespacedKey(plugin, "insulin_syringe");
        ShapedRecipe recipe = new ShapedRecipe(key, getInsulinItem());
        // A glass bottle sits above an iron ingot in the middle column. Spaces mark empty slots.
        recipe.shape(" G ", " I ", "   ");
        recipe.setIngredient('G', Material.GLASS_BOTTLE);
        recipe.setIngredient('I', Material.IRON_INGOT);
        plugin.getServer().addRecipe(recipe);
    }

    private void registerGlucagon(MDiabetes plugin) {
        NamespacedKey key = new NamespacedKey(plugin, "glucagon_syringe");
        ShapedRecipe recipe = new ShapedRecipe(key, getGlucagonItem());
        // Sugar, an iron ingot and a glass bottle are stacked from top to bottom in the middle
        // column.
        recipe.shape(" S ", " I ", " G ");
        recipe.setIngredient('S', Material.SUGAR);
        recipe.setIngredient('I', Material.IRON_INGOT);
        recipe.setIngredient('G', Material.GLASS_BOTTLE);
        plugin.getServer().addRecipe(recipe);
    }

    private void registerPump(MDiabetes plugin) {
        NamespacedKey key = new NamespacedKey(plugin, "insulin_pump");
        ShapedRecipe recipe = new ShapedRecipe(key, getPumpItem());
        // A diamond sits in the centre between two redstone, a glass pane is at top middle, and
        // iron ingots fill the other six slots.
        recipe.shape("IGI", "RDR", "III");
        recipe.setIngredient('I', Material.IRON_INGOT);
        recipe.setIngredient('G', Material.GLASS_PANE);
        recipe.setIngredient('R', Material.REDSTONE);
        recipe.setIngredient('D', Material.DIAMOND);
        plugin.getServer().addRecipe(recipe);
    }
}
