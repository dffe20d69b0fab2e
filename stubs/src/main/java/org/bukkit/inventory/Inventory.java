// Stand-in for the Bukkit API: numbered slots that hold the stack objects themselves, so a stack
// changed in place changes the inventory. A stack whose amount falls to 0 leaves its slot.
package org.bukkit.inventory;

public class Inventory {

    private final ItemStack[] items;
    final String title;

    public Inventory(InventoryHolder holder, int size, String title) {
        this.items = new ItemStack[size];
        this.title = title;
    }

    public int getSize() {
        return items.length;
    }

    public ItemStack getItem(int slot) {
        if (items[slot] != null && items[slot].getAmount() <= 0) items[slot] = null;
        return items[slot];
    }

    public void setItem(int slot, ItemStack item) {
        items[slot] = item;
    }

    /** Every slot in order, null where empty. */
    public ItemStack[] getContents() {
        ItemStack[] contents = new ItemStack[items.length];
        for (int i = 0; i < items.length; i++) contents[i] = getItem(i);
        return contents;
    }

    /** Tops up like stacks to 64 first, then fills empty slots; what finds no room is dropped. */
    public void addItem(ItemStack... added) {
        for (ItemStack item : added) {
            int left = item.getAmount();
            for (int i = 0; i < items.length && left > 0; i++) {
                ItemStack stack = getItem(i);
                if (stack != null && stack.isSimilar(item)) {
                    int moved = Math.min(left, 64 - stack.getAmount());
                    stack.setAmount(stack.getAmount() + moved);
                    left -= moved;
                }
            }
            for (int i = 0; i < items.length && left > 0; i++) {
                if (getItem(i) == null) {
                    items[i] = item.clone();
                    items[i].setAmount(Math.min(left, 64));
                    left -= items[i].getAmount();
                }
            }
        }
    }
}
