// Stand-in for the Bukkit API: a key made of the plug-in's name and a name of its own.
package org.bukkit;

import org.bukkit.plugin.java.JavaPlugin;

public class NamespacedKey {

    private final String namespace;
    private final String key;

    public NamespacedKey(JavaPlugin plugin, String key) {
        this.namespace = plugin.getName().toLowerCase();
        this.key = key;
    }

    @Override
    public String toString() {
        return namespace + ":" + key;
    }
}
