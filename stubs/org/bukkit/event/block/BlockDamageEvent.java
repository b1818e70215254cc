// Stand-in for the Bukkit API's org.bukkit.event.block.BlockDamageEvent.
package org.bukkit.event.block;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class BlockDamageEvent extends Event {
    public BlockDamageEvent(Player player) {
        super(player);
    }
}
