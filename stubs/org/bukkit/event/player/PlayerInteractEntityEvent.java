// Stand-in for the Bukkit API's org.bukkit.event.player.PlayerInteractEntityEvent.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class PlayerInteractEntityEvent extends Event {
    public PlayerInteractEntityEvent(Player player) {
        super(player);
    }
}
