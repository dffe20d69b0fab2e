// Stand-in for the Bukkit API: an item's display name, lore and custom model data.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * A class with a public constructor and clone here, whereas in Bukkit ItemMeta is an interface
 * whose instances come from the server's item factory.
 */
public class ItemMeta implements Cloneable {

    private String displayName = "";
    private List<String> lore;
    private Integer customModelData;

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName == null ? "" : displayName;
    }

    public List<String> getLore() {
        return lore == null ? null : new ArrayList<>(lore);
    }

    public void setLore(List<String> lore) {
        this.lore = lore == null ? null : new ArrayList<>(lore);
    }

    public void setCustomModelData(Integer customModelData) {
        this.customModelData = customModelData;
    }

    /**
     * Gives null when no custom model data is set, unlike Bukkit, whose getCustomModelData returns
     * an int and is meant to be called only after hasCustomModelData returns true.
     */
    public Integer getCustomModelData() {
        return customModelData;
    }

    @Override
    public ItemMeta clone() {
        ItemMeta copy = new ItemMeta();
        copy.displayName = displayName;
        copy.setLore(lore);
        copy.customModelData = customModelData;
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ItemMeta m && displayName.equals(m.displayName) && Objects.equals(lore, m.lore)
                && Objects.equals(customModelData, m.customModelData);
    }

    @Override
    public int hashCode() {
        return Objects.hash(displayName, lore, customModelData);
    }

    @Override
    public String toString() {
        return "\"" + displayName + "\"" + (lore == null ? "" : " " + lore)
                + (customModelData == null ? "" : " model " + customModelData);
    }
}
