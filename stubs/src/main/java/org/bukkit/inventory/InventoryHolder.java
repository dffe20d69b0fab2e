// Stand-in for the Bukkit API: what owns an inventory (menus have none).
package org.bukkit.inventory;

public interface InventoryHolder {
}
