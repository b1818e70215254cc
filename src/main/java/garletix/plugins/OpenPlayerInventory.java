/*
 * Bukkit plugin that serves as its own event listener and runs a set of commands in a single
 * onCommand method. Each command works only for a player sender who holds that command's own
 * permission node. The commands open or overwrite another online player's inventory, armor or
 * ender chest, add or clear long potion effects, and add or remove names in a trap list. The
 * listeners read that same list, and for any listed player they cancel block, interaction, item
 * and command events and hold their position in place. The list is only a field, so it starts
 * empty whenever a new instance is created.
 */
package garletix.plugins;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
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
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/**
 * Plugin and listener are one object, so the command code and the event handlers share traplist
 * directly, with no lookup between them.
 */
public class OpenPlayerInventory extends JavaPlugin implements Listener {
    
    /**
     * Holds display names of trapped players. contains and remove use String.equals, so a match is
     * case-sensitive and depends on the display name the player has at the moment of each check.
     */
    public List<String> traplist = new ArrayList<String>();
    
    @Override
    public void onEnable(){
        getLogger().info("successfully enabled");
        // Registers this instance's @EventHandler methods. Without this call the trap listeners
        // never run, while onCommand still does.
        getServer().getPluginManager().registerEvents(this, this);
    }
    
    @Override
    public void onDisable(){
        getLogger().info("successfully disabled");
    }
    
    /**
     * Matches the command name without regard to case. Each branch returns false when its argument
     * count, sender type or permission check fails, which makes Bukkit treat the command as
     * misused. It returns true once the command has been handled, even when the target is offline.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args){
        // Check if sender is a player
        Player player = null;
        // player stays null for a console sender. Every branch tests sender instanceof Player
        // before player.hasPermission, and && stops at the first false operand, so the null is
        // never dereferenced.
        if ( sender instanceof Player ) {
            player = (Player) sender;
        }
        
        if(cmd.getName().equalsIgnoreCase("opi")){
            // Needs exactly one argument, the target's name. The two, one and zero argument cases
            // all fall to the else branch and return false.
            if(args.length == 1 && sender instanceof Player && player.hasPermission("openplayerinventory.opi")){
                // The null test must come first, because isOnline would throw on a null lookup
                // result.
                if(Bukkit.getServer().getPlayer(args[0]) != null && Bukkit.getServer().getPlayer(args[0]).isOnline()){
                    Player target = Bukkit.getServer().getPlayer(args[0]);
                    // Opens the target's inventory itself in the sender's view, so items the
                    // viewer moves change the target's inventory.
                    player.openInventory(target.getInventory());
                    sender.sendMessage(ChatColor.DARK_GREEN + "Opened successfully!");
                }
                else{
                    sender.sendMessage(ChatColor.DARK_RED + "Player is offline!");
                }
            return true;
            } 
            else{
                return false;
            }
        }
        
        else if(cmd.getName().equalsIgnoreCase("mightyinvis")){
            if(args.length == 0 && sender instanceof Player && player.hasPermission("openplayerinventory.mightyinvis")){
                // add some effects
                player.getWorld().playEffect(player.getLocation(), Effect.ENDER_SIGNAL, 5);
                player.getWorld().playEffect(player.getLocation(), Effect.GHAST_SHRIEK, 5);
                // Plays only the lightning visuals and sound, without the damage or fire of a real
                // strike.
                player.getWorld().strikeLightningEffect(player.getLocation());
                
                // Make the visible armor
                ItemStack invisBoots = new ItemStack(Material.IRON_BOOTS);
                ItemStack invisLeggings = new ItemStack(Material.CHAINMAIL_LEGGINGS);
                ItemStack invisChestplate = new ItemStack(Material.IRON_CHESTPLATE);
                // An ender chest is placed in the helmet slot, which that slot will take even
                // though it is a block.
                ItemStack invisHelmet = new ItemStack(Material.ENDER_CHEST);
                
                // Wear the armor
                player.getInventory().setBoots(invisBoots);
                player.getInventory().setLeggings(invisLeggings);
                player.getInventory().setChestplate(invisChestplate);
                // The four set calls replace whatever armor the sender wore before, and the old
                // pieces are not kept anywhere.
                player.getInventory().setHelmet(invisHelmet);
                
                // Apply the invisibility effect
                player.addPotionEffect(new PotionEffect(PotionEffectType.INVISIBILITY, 2000000000, 1));
                sender.sendMessage(ChatColor.DARK_GREEN + "You are now invisible (not the armor)!");
            return true;
            } 
            else{
                return false;
            }
        }
        
        else if(cmd.getName().equalsIgnoreCase("bvis")){
            // Clears every active effect, not only invisibility, so it also removes the effects
            // granted by mightyvis.
            if(args.length == 0 && sender instanceof Player && player.hasPermission("openplayerinventory.bvis")){
                // Remove all potion effects
                for (PotionEffect effect : player.getActivePotionEffects())
                    player.removePotionEffect(effect.getType());
                sender.sendMessage(ChatColor.DARK_GREEN + "You are now visible again!");
            return true;
            } 
            else{
                return false;
            }
        }
        
        else if(cmd.getName().equalsIgnoreCase("mightyvis")){
            // Same clearing as bvis, done before any effect is added. In the reverse order the
            // loop would remove the new effects again.
            if(args.length == 0 && sender instanceof Player && player.hasPermission("openplayerinventory.mightyvis")){
                // Remove all potion effects
                for (PotionEffect effect : player.getActivePotionEffects())
                    player.removePotionEffect(effect.getType());
                sender.sendMessage(ChatColor.DARK_GREEN + "You are now visible again!");
                // Add some of those crazy awesome potion effects
                player.addPotionEffect(new PotionEffect(PotionEffectType.ABSORPTION, 2000000000, 50));
                player.addPotionEffect(new PotionEffect(PotionEffectType.FIRE_RESISTANCE, 2000000000, 50));
                player.addPotionEffect(new PotionEffect(PotionEffectType.DAMAGE_RESISTANCE, 2000000000, 50));
                player.addPotionEffect(new PotionEffect(PotionEffectType.INCREASE_DAMAGE, 2000000000, 50));
                player.addPotionEffect(new PotionEffect(PotionEffectType.REGENERATION, 2000000000, 50));
                sender.sendMessage(ChatColor.DARK_GREEN + "Grant you some helpful effects!");
            return true;
            } 
            else{
                return false;
            }
        }
        
        else if(cmd.getName().equalsIgnoreCase("binvis")){
            // Gives the same invisibility as mightyinvis, but with no armor change, no sound and
            // no lightning.
            if(args.length == 0 && sender instanceof Player && player.hasPermission("openplayerinventory.binvis")){
                // Apply the invisibility effect
                player.addPotionEffect(new PotionEffect(PotionEffectType.INVISIBILITY, 2000000000, 1));
                player.getWorld().playEffect(player.getLocation(), Effect.ENDER_SIGNAL, 5);
                sender.sendMessage(ChatColor.DARK_GREEN + "You are now invisible (not the armor)!");
            return true;
            } 
            else{
                return false;
            }
        }
        
        else if(cmd.getName().equalsIgnoreCase("ca")){
            if(args.length == 1 && sender instanceof Player && player.hasPermission("openplayerinventory.ca")){
                if(Bukkit.getServer().getPlayer(args[0]) != null && Bukkit.getServer().getPlayer(args[0]).isOnline()){
                    Player target = Bukkit.getServer().getPlayer(args[0]);
                    // Overwrites the sender's armor slots with the target's armor array. The
                    // target's own armor is left as it is.
                    player.getInventory().setArmorContents(target.getInventory().getArmorContents());
                    sender.sendMessage(ChatColor.DARK_GREEN + "Copied successfully!");
                }
                else{
                    sender.sendMessage(ChatColor.DARK_RED + "Player is offline!");
                }
                return true;
            }
            else{
                return false;
            }
        }
        
        else if(cmd.getName().equalsIgnoreCase("pa")){
            if(args.length == 1 && sender instanceof Player && player.hasPermission("openplayerinventory.pa")){
                if(Bukkit.getServer().getPlayer(args[0]) != null && Bukkit.getServer().getPlayer(args[0]).isOnline()){
                    Player target = Bukkit.getServer().getPlayer(args[0]);
                    // Reverse of ca: the target's armor slots are overwritten with the sender's.
                    target.getInventory().setArmorContents(player.getInventory().getArmorContents());
                    sender.sendMessage(ChatColor.DARK_GREEN + "Pasted successfully!");
                }
                else{
                    sender.sendMessage(ChatColor.DARK_RED + "Player is offline!");
                }
                return true;
            }
            else{
                return false;
            }
        }
        
        else if(cmd.getName().equalsIgnoreCase("magictrap")){
            if(args.length == 1 && sender instanceof Player && player.hasPermission("openplayerinventory.magictrap")){
                if(Bukkit.getServer().getPlayer(args[0]) != null && Bukkit.getServer().getPlayer(args[0]).isOnline()){
                    try {
                        Player target = Bukkit.getServer().getPlayer(args[0]);
                        // The key added here must be the same string the listeners test. A
                        // duplicate is refused, so each name appears at most once.
                        if (!traplist.contains(target.getDisplayName())){
                            // Operators cannot be trapped. The check runs before the add, so an
                            // operator's name never enters the list through this command.
                            if (!target.isOp()) {
                                traplist.add(target.getDisplayName());
                                target.sendMessage(ChatColor.DARK_GREEN + "You are now trapped by magic!");
                                sender.sendMessage(ChatColor.DARK_GREEN + "Trapped target with magic successfully!");
                            }
                            else {
                                sender.sendMessage(ChatColor.DARK_RED + "The Operators magic is stronger than yours!");
                            }
                        }
                        else{
                            sender.sendMessage(ChatColor.DARK_RED + "This player is already trapped by magic!");
                        }
                    }
                    catch (Exception e) {
                        // If the exception has no message, string concatenation appends the text
                        // "null".
                        sender.sendMessage(ChatColor.DARK_RED + e.getMessage());
                    }
                }
                else{
                    sender.sendMessage(ChatColor.DARK_RED + "Player is offline!");
                }
                return true;
            } 
            else{
                return false;
            }
        }
        
        else if(cmd.getName().equalsIgnoreCase("magiclist")){
            if(args.length == 0 && sender instanceof Player && player.hasPermission("openplayerinventory.magiclist")){ 
                try {
                    // List.toString gives a bracketed, comma-separated list such as "[Alex, Sam]",
                    // or "[]" when no one is trapped.
                    sender.sendMessage(ChatColor.DARK_GRAY + traplist.toString());
                }
                catch (Exception e) {
                    sender.sendMessage(ChatColor.DARK_RED + e.getMessage());
                }
                return true;
            } 
            else{
                return false;
            }
        }
        
        else if(cmd.getName().equalsIgnoreCase("magicrelease")){
            if(args.length == 1 && sender instanceof Player && player.hasPermission("openplayerinventory.magicrelease")){
                if(Bukkit.getServer().getPlayer(args[0]) != null && Bukkit.getServer().getPlayer(args[0]).isOnline()){
                    try {
                        Player target = Bukkit.getServer().getPlayer(args[0]);
                        // No operator check here, so any listed name can be released. The target
                        // must still be online for the lookup to succeed.
                        if (traplist.contains(target.getDisplayName())){
                            // remove(Object) deletes only the first equal entry. Because magictrap
                            // refuses duplicates, that single entry is the only one.
                            traplist.remove(target.getDisplayName());
                            target.sendMessage(ChatColor.DARK_GREEN + "Your are not anymore bound to the magic trap!");
                            sender.sendMessage(ChatColor.DARK_GREEN + "Released target from the magic trap successfully!");
                        }
                        else{
                            sender.sendMessage(ChatColor.DARK_RED + "This player is not trapped by magic yet!");
                        }
                    }
                    catch (Exception e) {
                        sender.sendMessage(ChatColor.DARK_RED + e.getMessage());
                    }
                }
                else{
                    sender.sendMessage(ChatColor.DARK_RED + "Player is offline!");
                }
                return true;
            } 
            else{
                return false;
            }
        }
        
        else if(cmd.getName().equalsIgnoreCase("ppi")){
            if(args.length == 1 && sender instanceof Player && player.hasPermission("openplayerinventory.ppi")){
                if(Bukkit.getServer().getPlayer(args[0]) != null && Bukkit.getServer().getPlayer(args[0]).isOnline()){
                    Player target = Bukkit.getServer().getPlayer(args[0]);
                    // Replaces the target's whole inventory contents with the sender's. The sender
                    // keeps their own items, and whatever the target held before is overwritten.
                    target.getInventory().setContents(player.getInventory().getContents());
                    sender.sendMessage(ChatColor.DARK_GREEN + "Pasted successfully!");
                }
                else{
                    sender.sendMessage(ChatColor.DARK_RED + "Player is offline!");
                }
                return true;
            } 
            else{
                return false;
            }
        }
        
        else if(cmd.getName().equalsIgnoreCase("cpi")){
            if(args.length == 1 && sender instanceof Player && player.hasPermission("openplayerinventory.cpi")){
                if(Bukkit.getServer().getPlayer(args[0]) != null && Bukkit.getServer().getPlayer(args[0]).isOnline()){
                    Player target = Bukkit.getServer().getPlayer(args[0]);
                    // Reverse of ppi: the sender's contents are overwritten with the target's.
                    player.getInventory().setContents(target.getInventory().getContents());
                    sender.sendMessage(ChatColor.DARK_GREEN + "Copied successfully!");
                }
                else{
                    sender.sendMessage(ChatColor.DARK_RED + "Player is offline!");
                }
                return true;
            } 
            else{
                return false;
            }
        }
        
        else if(cmd.getName().equalsIgnoreCase("opec")){
            if(args.length == 1 && sender instanceof Player && player.hasPermission("openplayerinventory.opec")){
                if(Bukkit.getServer().getPlayer(args[0]) != null && Bukkit.getServer().getPlayer(args[0]).isOnline()){
                    Player target = Bukkit.getServer().getPlayer(args[0]);
                    // Opens the target's ender chest inventory itself, so any change the sender
                    // makes applies to the target's ender chest.
                    player.openInventory(target.getEnderChest());
                    sender.sendMessage(ChatColor.DARK_GREEN + "Opened successfully!");
                }
                else{
                    sender.sendMessage(ChatColor.DARK_RED + "Player is offline!");
                }
                return true;
            } 
            else{
                return false;
            }
        }
        else{
            // A command name that matches no branch returns false.
            return false;
        }
    }
    
    /**
     * HIGHEST priority runs after every lower priority, and only MONITOR runs later. That lets
     * this cancellation decide the event's outcome over most other listeners. Cancelling damage
     * stops a trapped player from starting to mine a block.
     */
    @EventHandler(priority=EventPriority.HIGHEST)
    public void onBlockDamage(BlockDamageEvent event) {
        if (traplist.contains(event.getPlayer().getDisplayName())) {
            event.setCancelled(true);
        }
    }
    
    @EventHandler(priority=EventPriority.HIGHEST)
    public void onBlockBreak(BlockBreakEvent event) {
        // Also cancels the break itself, covering cases where a block breaks without going through
        // a cancelled damage event first.
        if (traplist.contains(event.getPlayer().getDisplayName())) {
            event.setCancelled(true);
        }
    }
    
    @EventHandler(priority=EventPriority.HIGHEST)
    public void onPlayerInteractEntity(PlayerInteractEntityEvent event) {
        // Stops right-click actions on entities, such as trading or mounting.
        if (traplist.contains(event.getPlayer().getDisplayName())) {
            event.setCancelled(true);
        }
    }
    
    @EventHandler(priority=EventPriority.HIGHEST)
    public void onPlayerInteract(PlayerInteractEvent event) {
        // Cancels clicks on blocks and in the air, which blocks both using items and opening
        // containers.
        if (traplist.contains(event.getPlayer().getDisplayName())) {
            event.setCancelled(true);
        }
    }
    
    @EventHandler(priority=EventPriority.HIGHEST)
    public void onPlayerDropItem(PlayerDropItemEvent event) {
        // A cancelled drop keeps the item in the trapped player's inventory.
        if (traplist.contains(event.getPlayer().getDisplayName())) {
            event.setCancelled(true);
        }
    }
    
    @EventHandler(priority=EventPriority.HIGHEST)
    public void onPlayerPickupItem(PlayerPickupItemEvent event) {
        // Stops a trapped player from picking up items, so their inventory cannot change through
        // pickups while trapped.
        if (traplist.contains(event.getPlayer().getDisplayName())) {
            event.setCancelled(true);
        }
    }
    
    @EventHandler(priority=EventPriority.HIGHEST)
    public void onPlayerMove(PlayerMoveEvent event) {
        // Rebuilds the destination from the old position and the new head rotation. Example: from
        // (10, 64, 5) to (10.3, 64, 5.1) with yaw 90 becomes (10, 64, 5) with yaw 90. The player
        // stays in place, including when they try to jump or fall, but can still look around.
        if (traplist.contains(event.getPlayer().getDisplayName())) {
            Location from = event.getFrom();
            Location to = event.getTo();
            event.setTo(new Location( from.getWorld() , from.getX() , from.getY() , from.getZ() , to.getYaw() , to.getPitch() ));
        }
    }
    
    @EventHandler(priority=EventPriority.HIGHEST)
    public void onPlayerCommandPreprocess(PlayerCommandPreprocessEvent event) {
        // Cancels every command the trapped player types, from any plugin, before it is
        // dispatched. Release must therefore come from another sender.
        if (traplist.contains(event.getPlayer().getDisplayName())) {
            event.setCancelled(true);
        }
    }
    
    @EventHandler(priority=EventPriority.HIGHEST)
    public void onBlockPlace(BlockPlaceEvent event) {
        // Stops block placing, so together with the damage and break handlers a trapped player
        // cannot change blocks.
        if (traplist.contains(event.getPlayer().getDisplayName())) {
            event.setCancelled(true);
        }
    }
    
}
