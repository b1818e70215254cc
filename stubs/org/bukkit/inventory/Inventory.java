// Stand-in for the Bukkit API's org.bukkit.inventory.Inventory: a fixed number of slots.
package org.bukkit.inventory;

import java.util.Arrays;

public class Inventory {
    private final String title;
    private final ItemStack[] contents;

    public Inventory(String title, int size) {
        this.title = title;
        this.contents = new ItemStack[size];
    }

    public ItemStack[] getContents() {
        return contents.clone();
    }

    public void setContents(ItemStack[] items) {
        Arrays.fill(contents, null);
        // Longer arrays are cut to the slot count here; Bukkit's setContents rejects them with
        // IllegalArgumentException.
        System.arraycopy(items, 0, contents, 0, Math.min(items.length, contents.length));
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder(title + ":");
        for (int i = 0; i < contents.length; i++) {
            if (contents[i] != null) {
                text.append(" ").append(i).append("=").append(contents[i]);
            }
        }
        return text.toString();
    }
}
