// Stand-in for the Bukkit API: the potion effects that MDiabetes gives.
package org.bukkit.potion;

public enum PotionEffectType {
    SLOWNESS, WEAKNESS, NAUSEA, BLINDNESS
}
