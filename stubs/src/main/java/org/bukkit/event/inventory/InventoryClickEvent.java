// Stand-in for the Bukkit API: a player clicks a slot while a menu is open.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event {

    private final InventoryView view;
    private final ItemStack currentItem;

    public InventoryClickEvent(InventoryView view, ItemStack currentItem) {
        this.view = view;
        this.currentItem = currentItem;
    }

    public InventoryView getView() {
        return view;
    }

    /** The item in the clicked slot, or null for an empty one. */
    public ItemStack getCurrentItem() {
        return currentItem;
    }

    public Player getWhoClicked() {
        return view.getPlayer();
    }
}
