// Stand-in for the Bukkit API: a crafting recipe whose rows of letters stand for materials in a
// 3x3 grid; a space is an empty cell.
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;

public class ShapedRecipe {

    private final NamespacedKey key;
    private final ItemStack result;
    private String[] rows = new String[0];
    private final Map<Character, Material> ingredients = new HashMap<>();

    public ShapedRecipe(NamespacedKey key, ItemStack result) {
        this.key = key;
        this.result = result.clone();
    }

    public ShapedRecipe shape(String... rows) {
        this.rows = rows;
        return this;
    }

    public ShapedRecipe setIngredient(char letter, Material material) {
        ingredients.put(letter, material);
        return this;
    }

    public NamespacedKey getKey() {
        return key;
    }

    public ItemStack getResult() {
        return result.clone();
    }

    /** True when the nine cells, row by row (null for empty), are the ones the shape asks for. */
    public boolean matches(Material[] grid) {
        for (int i = 0; i < 9; i++) {
            String row = i / 3 < rows.length ? rows[i / 3] : "";
            char letter = i % 3 < row.length() ? row.charAt(i % 3) : ' ';
            if (ingredients.get(letter) != grid[i]) return false;
        }
        return true;
    }
}
