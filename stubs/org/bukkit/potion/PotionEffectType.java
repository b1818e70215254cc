// Stand-in for the Bukkit API's org.bukkit.potion.PotionEffectType.
package org.bukkit.potion;

public enum PotionEffectType {
    INVISIBILITY, ABSORPTION, FIRE_RESISTANCE, DAMAGE_RESISTANCE, INCREASE_DAMAGE, REGENERATION
}
