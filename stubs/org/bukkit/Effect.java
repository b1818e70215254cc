// Stand-in for the Bukkit API's org.bukkit.Effect.
package org.bukkit;

public enum Effect {
    ENDER_SIGNAL, GHAST_SHRIEK
}
