// Stand-in for the Bukkit API's org.bukkit.Material.
package org.bukkit;

public enum Material {
    IRON_BOOTS, CHAINMAIL_LEGGINGS, IRON_CHESTPLATE, ENDER_CHEST
}
