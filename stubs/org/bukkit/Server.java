// Stand-in for the Bukkit API's org.bukkit.Server and for the Minecraft server that hosts the
// plug-in: it loads the plug-in that plugin.yml names, keeps the players of its one world, hands
// their commands to the plug-in and fires its events. main() is its console (see README.md).
package org.bukkit;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockDamageEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * A concrete class here, where Bukkit's Server is an interface; the console loop and its join,
 * give, show, move and event lines belong to this stub alone.
 */
public class Server {
    private final PrintStream out;
    private final World world = new World(this);
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final PluginManager pluginManager = new PluginManager();
    private final Map<String, Function<Player, Event>> events = new HashMap<>();
    private final CommandSender console = message -> print("[Console] " + message);
    private Map<String, Map<String, String>> commands;
    private JavaPlugin plugin;

    public Server(PrintStream out) {
        this.out = out;
        // Bukkit's versions of these events also need the block, item or entity involved; these
        // stubs take the player alone.
        events.put("break", BlockBreakEvent::new);
        events.put("damage", BlockDamageEvent::new);
        events.put("place", BlockPlaceEvent::new);
        events.put("interact", PlayerInteractEvent::new);
        events.put("interactentity", PlayerInteractEntityEvent::new);
        events.put("drop", PlayerDropItemEvent::new);
        events.put("pickup", PlayerPickupItemEvent::new);
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new PrintStream(System.out, true, "UTF-8"));
        server.enable();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        boolean running = true;
        while (running) {
            String line = in.readLine();
            try {
                running = server.run(line == null ? "stop" : line);
            } catch (RuntimeException e) {
                server.print("Error: " + e);
            }
        }
    }

    /** Loads the plug-in from plugin.yml on the classpath and enables it. */
    @SuppressWarnings("unchecked")
    public void enable() throws ReflectiveOperationException {
        Bukkit.setServer(this);
        Map<String, Object> description = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
        commands = (Map<String, Map<String, String>>) description.get("commands");
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        // Bukkit's plug-in logger prefixes records with the plug-in's name; here the prefix is the
        // logger name, the main class's simple name.
        plugin.getLogger().addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                print("[" + record.getLoggerName() + "] " + record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        plugin.onEnable();
    }

    /** Runs one console line (see README.md); returns false once the server stops. */
    public boolean run(String line) {
        line = line.trim();
        String[] words = line.split("\\s+");
        if (line.startsWith("/")) {
            command(console, line);
        } else if (words[0].equals("stop")) {
            plugin.onDisable();
            return false;
        } else if (words[0].equals("join")) {
            boolean op = words.length > 2 && words[2].equals("op");
            players.put(words[1].toLowerCase(), new Player(this, words[1], op, new Location(world, 0, 64, 0, 0, 0)));
            print(words[1] + " joined" + (op ? " as an operator" : ""));
        } else if (words[0].equals("give") || words[0].equals("show")) {
            Player player = online(words[1]);
            if (words[0].equals("give")) {
                ItemStack[] contents = player.getInventory().getContents();
                contents[Arrays.asList(contents).indexOf(null)] = new ItemStack(Material.valueOf(words[2].toUpperCase()), Integer.parseInt(words[3]));
                player.getInventory().setContents(contents);
            }
            print(player.getInventory().toString());
            if (words[0].equals("show")) {
                print(player.getEnderChest().toString());
                print(player.getDisplayName() + "'s effects: " + player.getActivePotionEffects());
                print(player.getDisplayName() + " is at " + player.getLocation());
            }
        } else if (!words[0].isEmpty()) {
            Player player = online(words[0]);
            String rest = line.substring(words[0].length()).trim();
            if (rest.startsWith("/")) {
                // A player's command is first offered to the listeners, which may cancel it
                PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(player, rest);
                pluginManager.callEvent(event);
                if (event.isCancelled()) {
                    print(player.getDisplayName() + "'s command was cancelled");
                } else {
                    command(player, rest);
                }
            } else if (words[1].equals("move")) {
                Location to = new Location(world, Double.parseDouble(words[2]), Double.parseDouble(words[3]),
                        Double.parseDouble(words[4]), Float.parseFloat(words[5]), Float.parseFloat(words[6]));
                PlayerMoveEvent event = new PlayerMoveEvent(player, player.getLocation(), to);
                pluginManager.callEvent(event);
                if (!event.isCancelled()) {
                    player.teleport(event.getTo());
                }
                print(player.getDisplayName() + " is at " + player.getLocation());
            } else if (events.containsKey(words[1])) {
                Event event = events.get(words[1]).apply(player);
                pluginManager.callEvent(event);
                print(player.getDisplayName() + " " + words[1] + (event.isCancelled() ? ": cancelled" : ": done"));
            } else {
                print("Unknown console line");
            }
        }
        return true;
    }

    private Player online(String name) {
        Player player = getPlayer(name);
        if (player == null) {
            throw new IllegalArgumentException("no player " + name + " online");
        }
        return player;
    }

    /** Hands a command line ("/label args") to the plug-in if plugin.yml names the command. */
    private void command(CommandSender sender, String line) {
        String[] words = line.substring(1).trim().split("\\s+");
        String name = words[0].toLowerCase();
        Map<String, String> command = commands.get(name);
        if (command == null) {
            sender.sendMessage("Unknown command");
        } else if (!plugin.onCommand(sender, new Command(name), words[0], Arrays.copyOfRange(words, 1, words.length))) {
            sender.sendMessage(command.get("usage").replace("<command>", words[0]));
        }
    }

    public void print(String line) {
        out.println(line);
    }

    /**
     * Matches the whole name only, ignoring case; Bukkit's getPlayer also accepts the start of an
     * online player's name.
     */
    public Player getPlayer(String name) {
        return players.get(name.toLowerCase());
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }
}
