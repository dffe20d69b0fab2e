// Stand-in for the Bukkit API: the item types that MDiabetes names, plus plain food.
package org.bukkit;

public enum Material {
    COOKIE, CAKE, PUMPKIN_PIE, HONEY_BOTTLE, SWEET_BERRIES, BREAD,
    IRON_NUGGET, IRON_INGOT, RED_DYE, LIME_DYE, GRAY_DYE, TRIPWIRE_HOOK, GLASS_BOTTLE, GLASS_PANE,
    SUGAR, REDSTONE, DIAMOND, PAPER, BOOK, ARROW, ICE, BLUE_ICE, LIME_CONCRETE, RED_CONCRETE,
    LIME_STAINED_GLASS_PANE, ORANGE_STAINED_GLASS_PANE, RED_STAINED_GLASS_PANE, GRAY_STAINED_GLASS_PANE;

    /** The type with this exact name, or null. */
    public static Material getMaterial(String name) {
        for (Material m : values()) {
            if (m.name().equals(name)) return m;
        }
        return null;
    }
}
