// Stand-in for the Bukkit API's org.bukkit.World: prints the effects that happen in it.
package org.bukkit;

public class World {
    private final Server server;

    public World(Server server) {
        this.server = server;
    }

    /**
     * Only prints; Bukkit plays the effect for players nearby.
     */
    public void playEffect(Location location, Effect effect, int data) {
        server.print("world: effect " + effect + " (" + data + ") at " + location);
    }

    public void strikeLightningEffect(Location location) {
        server.print("world: lightning at " + location);
    }
}
