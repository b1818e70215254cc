// Stand-in for the Bukkit API's org.bukkit.inventory.PlayerInventory: 36 main slots, and the
// armor kept apart, boots first.
package org.bukkit.inventory;

import java.util.Arrays;

public class PlayerInventory extends Inventory {
    private final ItemStack[] armor = new ItemStack[4];

    public PlayerInventory(String title) {
        super(title, 36);
    }

    public void setBoots(ItemStack item) {
        armor[0] = item;
    }

    public void setLeggings(ItemStack item) {
        armor[1] = item;
    }

    public void setChestplate(ItemStack item) {
        armor[2] = item;
    }

    public void setHelmet(ItemStack item) {
        armor[3] = item;
    }

    public ItemStack[] getArmorContents() {
        return armor.clone();
    }

    public void setArmorContents(ItemStack[] items) {
        System.arraycopy(items, 0, armor, 0, 4);
    }

    @Override
    public String toString() {
        return super.toString() + ", armor " + Arrays.toString(armor);
    }
}
