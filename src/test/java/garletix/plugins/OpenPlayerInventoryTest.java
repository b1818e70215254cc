/*
 * Checks the OpenPlayerInventory plug-in end to end by feeding console lines to the stub Server
 * and matching both what it prints and the players' state. Before each test a new server is
 * enabled from plugin.yml, with Alex joined as an operator and Sam as a plain player. All printing
 * lands in one buffer that run() returns and then empties, so each check sees only the text of its
 * own lines. A line that starts with a player's name acts for that player: a slash sends a
 * command, and a bare word such as move or break fires the matching event.
 */
package garletix.plugins;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Drives the plug-in through the stand-in server, line by line as its console does. */
class OpenPlayerInventoryTest {
    /**
     * Console words that the server maps to cancellable events; the trap test fires each one for a
     * trapped and a free player.
     */
    private static final String[] TRAP_EVENTS = {"break", "damage", "place", "interact", "interactentity", "drop", "pickup"};
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private Server server;

    @BeforeEach
    void start() throws Exception {
        server = new Server(new PrintStream(output, true, "UTF-8"));
        server.enable();
        // The stub's hasPermission returns the op flag, so only Alex passes permission checks.
        server.run("join Alex op");
        server.run("join Sam");
    }

    /** Runs console lines and returns what was printed since the last call. */
    private String run(String... lines) throws Exception {
        for (String line : lines) {
            server.run(line);
        }
        // Called with no lines, this only drains the buffer, which is how the enable test reads
        // the startup log.
        String printed = output.toString("UTF-8");
        output.reset();
        return printed;
    }

    private Player player(String name) {
        return server.getPlayer(name);
    }

    @Test
    void enablesFromPluginYmlAndDisablesOnStop() throws Exception {
        // The first run() also returns what start() printed, including the plug-in's log line sent
        // through the server's logger handler.
        assertTrue(run().contains("[OpenPlayerInventory] successfully enabled"));
        // stop calls onDisable and makes run return false; the next empty run() picks up the
        // disable log line.
        assertFalse(server.run("stop"));
        assertTrue(run().contains("[OpenPlayerInventory] successfully disabled"));
    }

    @Test
    void opiAndOpecOpenTheTargetsOwnInventoryAndEnderChest() throws Exception {
        // The lower-case name still finds Sam because the server lowercases names on lookup;
        // assertSame proves the very inventory object is opened, not a copy.
        assertTrue(run("Alex /opi sam").contains("[Alex] \u00a72Opened successfully!"));
        assertSame(player("Sam").getInventory(), player("Alex").getOpenInventory());
        run("Alex /opec Sam");
        assertSame(player("Sam").getEnderChest(), player("Alex").getOpenInventory());
    }

    @Test
    void cpiAndPpiCopyTheMainSlotsEachWay() throws Exception {
        // give puts three ender chests in Sam's first empty slot, 0. ItemStack has no equals here,
        // so assertArrayEquals passes only if Alex's slots hold the same stack objects.
        run("give Sam ENDER_CHEST 3", "Alex /cpi Sam");
        assertArrayEquals(player("Sam").getInventory().getContents(), player("Alex").getInventory().getContents());
        // Alex now holds ENDER_CHEST x3 in slot 0 and IRON_BOOTS x1 in slot 1; after /ppi Sam's
        // main slots must match while his armor stays empty.
        run("give Alex IRON_BOOTS 1", "Alex /ppi Sam");
        assertEquals("Sam's inventory: 0=ENDER_CHEST x3 1=IRON_BOOTS x1, armor [null, null, null, null]",
                player("Sam").getInventory().toString());
    }

    @Test
    void caAndPaCopyTheArmorEachWay() throws Exception {
        PlayerInventory alex = player("Alex").getInventory();
        PlayerInventory sam = player("Sam").getInventory();
        sam.setHelmet(new ItemStack(Material.ENDER_CHEST));
        run("Alex /ca Sam");
        assertArrayEquals(sam.getArmorContents(), alex.getArmorContents());
        // /mightyinvis fills Alex's armor first, so /pa has a full set to push onto Sam.
        run("Alex /mightyinvis", "Alex /pa Sam");
        assertArrayEquals(alex.getArmorContents(), sam.getArmorContents());
    }

    @Test
    void binvisMakesInvisibleAndBvisRemovesEveryEffect() throws Exception {
        assertTrue(run("Alex /binvis").contains("world: effect ENDER_SIGNAL (5) at 0.0 64.0 0.0"));
        // Player keeps effects in an EnumMap, one per type, so this string lists them in
        // PotionEffectType order.
        assertEquals("[INVISIBILITY 1 for 2000000000 ticks]", player("Alex").getActivePotionEffects().toString());
        // /mightyvis first adds several effects, so the empty check proves /bvis removes all of
        // them, not only invisibility.
        run("Alex /mightyvis", "Alex /bvis");
        assertTrue(player("Alex").getActivePotionEffects().isEmpty());
    }

    @Test
    void mightyinvisWearsTheArmorSetWithEffectsAndLightning() throws Exception {
        String printed = run("Alex /mightyinvis");
        // Armor prints boots first, so the ender chest sits in the helmet slot.
        assertEquals("[IRON_BOOTS x1, CHAINMAIL_LEGGINGS x1, IRON_CHESTPLATE x1, ENDER_CHEST x1]",
                Arrays.toString(player("Alex").getInventory().getArmorContents()));
        assertEquals("[INVISIBILITY 1 for 2000000000 ticks]", player("Alex").getActivePotionEffects().toString());
        assertTrue(printed.contains("effect ENDER_SIGNAL") && printed.contains("effect GHAST_SHRIEK"));
        assertTrue(printed.contains("world: lightning at 0.0 64.0 0.0"));
    }

    @Test
    void mightyvisClearsEffectsThenGrantsFive() throws Exception {
        run("Alex /binvis", "Alex /mightyvis");
        // INVISIBILITY from /binvis must be gone; the five remaining effects print in enum order
        // whatever order they were added in.
        assertEquals("[ABSORPTION 50 for 2000000000 ticks, FIRE_RESISTANCE 50 for 2000000000 ticks, "
                + "DAMAGE_RESISTANCE 50 for 2000000000 ticks, INCREASE_DAMAGE 50 for 2000000000 ticks, "
                + "REGENERATION 50 for 2000000000 ticks]", player("Alex").getActivePotionEffects().toString());
    }

    @Test
    void magictrapMagiclistAndMagicrelease() throws Exception {
        String printed = run("Alex /magictrap Sam");
        assertTrue(printed.contains("[Sam] \u00a72You are now trapped by magic!"));
        assertTrue(printed.contains("[Alex] \u00a72Trapped target with magic successfully!"));
        assertTrue(run("Alex /magiclist").contains("[Alex] \u00a78[Sam]"));
        assertTrue(run("Alex /magicrelease Sam").contains("[Alex] \u00a72Released target from the magic trap successfully!"));
        assertTrue(run("Alex /magiclist").contains("[Alex] \u00a78[]"));
    }

    @Test
    void aTrappedPlayerIsHeldUntilReleasedAndOthersNever() throws Exception {
        // Kim joins untrapped as the control: each event must be cancelled for Sam and pass for
        // Kim.
        run("join Kim", "Alex /magictrap Sam");
        for (String event : TRAP_EVENTS) {
            assertTrue(run("Sam " + event).contains("Sam " + event + ": cancelled"));
            assertTrue(run("Kim " + event).contains("Kim " + event + ": done"));
        }
        // The command is stopped at the preprocess event, so the plug-in's command handling never
        // sees it.
        assertTrue(run("Sam /magiclist").contains("Sam's command was cancelled"));
        // Had the move been cancelled, Sam would keep yaw 0; he keeps 0, 64, 0 but takes yaw 90
        // and pitch 10, so the event went through with its destination changed.
        assertTrue(run("Sam move 5 70 5 90 10").contains("Sam is at 0.0 64.0 0.0 yaw 90.0 pitch 10.0"));
        assertTrue(run("Kim move 5 70 5 90 10").contains("Kim is at 5.0 70.0 5.0 yaw 90.0 pitch 10.0"));
        run("Alex /magicrelease Sam");
        for (String event : TRAP_EVENTS) {
            assertTrue(run("Sam " + event).contains("Sam " + event + ": done"));
        }
        // Once released, the command reaches the plug-in, which answers with the usage line from
        // plugin.yml.
        assertTrue(run("Sam /magiclist").contains("[Sam] /magiclist"));
        assertTrue(run("Sam move 5 70 5 90 10").contains("Sam is at 5.0 70.0 5.0 yaw 90.0 pitch 10.0"));
    }

    @Test
    void errorPaths() throws Exception {
        // Bob never joined, so each targeted command must report him offline; the command name
        // serves as the assertion message.
        for (String command : new String[] {"opi", "opec", "cpi", "ppi", "ca", "pa", "magictrap", "magicrelease"}) {
            assertTrue(run("Alex /" + command + " Bob").contains("[Alex] \u00a74Player is offline!"), command);
        }
        // A second operator, to check that operators cannot be trapped.
        run("join Op op");
        assertTrue(run("Alex /magictrap Op").contains("[Alex] \u00a74The Operators magic is stronger than yours!"));
        run("Alex /magictrap Sam");
        assertTrue(run("Alex /magictrap Sam").contains("[Alex] \u00a74This player is already trapped by magic!"));
        assertTrue(run("Alex /magicrelease Alex").contains("[Alex] \u00a74This player is not trapped by magic yet!"));
        // A wrong argument count makes onCommand return false, so the server prints the usage with
        // <command> replaced by the typed label.
        assertTrue(run("Alex /opi").contains("[Alex] /opi <player>"));
        assertTrue(run("Alex /bvis now").contains("[Alex] /bvis"));
        // Kim is not an operator, so she is refused and gets the usage line.
        assertTrue(run("join Kim", "Kim /mightyinvis").contains("[Kim] /mightyinvis"));
        // A line starting with a slash comes from the console sender, which prefixes its messages
        // with [Console].
        assertTrue(run("/magiclist").contains("[Console] /magiclist"));
    }
}
