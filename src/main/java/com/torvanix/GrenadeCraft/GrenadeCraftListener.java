/*
 * Turns a held item into a thrown grenade when the player left-clicks, and can stop block breaking
 * while such an item is held. For each of three item kinds (snowball, egg, and a material picked
 * by numeric id in config), the click handler checks a permission and may charge money through the
 * plugin's economy hook. It then drops one copy of the item at eye level, flying along the look
 * direction, and takes one from the hand. Delayed tasks on the server's main thread then add smoke
 * and finally lightning, an explosion or a repeating potion-effect area. Every setting is read
 * from the plugin config at the moment it is used.
 */
package com.torvanix.GrenadeCraft;

import java.util.List;

import com.sk89q.worldedit.Vector;
import com.sk89q.worldguard.bukkit.BukkitUtil;
import com.sk89q.worldguard.protection.ApplicableRegionSet;
import com.sk89q.worldguard.protection.managers.RegionManager;

import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.ChatColor;
import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

// The Listener Class implementing EventHandlers & Logics
public class GrenadeCraftListener implements Listener {
    /**
     * Gives access to the config, the economy hook econ, the WorldGuard handle wg and the
     * scheduler.
     */
    private final GrenadeCraft plugin;

    public GrenadeCraftListener(GrenadeCraft instance) {
        plugin = instance;
    }

    /**
     * Reacts only to left clicks on air or on a block; any other action and any held item outside
     * the three grenade kinds fall through with no effect.
     */
    public void RightClickEvent(final PlayerInteractEvent event) {
        final Action action = event.getAction();
        if (action == Action.LEFT_CLICK_AIR || action == Action.LEFT_CLICK_BLOCK) {
            
            final Player player = event.getPlayer();
            // Reassigned to null further down when the last item of the stack is thrown.
            ItemStack is = player.getItemInHand();
            
            // Snowball Storm
            if (is.getType() == Material.SNOW_BALL) {
                // Without the permission nothing is charged or thrown, and the item stays in hand.
                if (player.hasPermission("grenadecraft.snowball")) {
                    
                    if (plugin.getConfig().getBoolean("EconomyUse")) {
                        // Money is withdrawn before anything is thrown; if the withdrawal fails
                        // the method returns, so the item is neither dropped nor used up.
                        EconomyResponse r = plugin.econ.withdrawPlayer(player.getName(), plugin.getConfig().getInt("EconomyAmountSnowball"));
                        if (!r.transactionSuccess()) {
                            player.sendMessage(ChatColor.DARK_RED + "You don't have " + ChatColor.BOLD + plugin.getConfig().getInt("EconomyAmountSnowball") + " Money");
                            return;
                        }
                        player.sendMessage(ChatColor.DARK_RED + "Throw Grenade for " + ChatColor.BOLD + plugin.getConfig().getInt("EconomyAmountSnowball") + " Money");
                    }
                    
                    final Location ploc = player.getEyeLocation();
                    // The copy is cut to one item so the dropped entity is a single grenade; the
                    // stack in hand is reduced on its own below.
                    final ItemStack is2 = new ItemStack(is);
                    is2.setAmount(1);
                    final Item grenade = player.getWorld().dropItem(ploc, is2);
                    
                    // A stack of 16 becomes 15; a stack of 1 sets the hand to null, which empties
                    // the slot.
                    int am = is.getAmount();
                    if (am > 1) {
                        is.setAmount(am - 1);
                    } else {
                        is = null;
                    }
                    player.setItemInHand(is);
                    grenade.setVelocity(ploc.getDirection());
                    // Pickup is blocked for the whole fuse, so the item cannot be grabbed back
                    // before the lightning strikes.
                    grenade.setPickupDelay(plugin.getConfig().getInt("SnowballThunderDelay"));
                    // Smoke appears after 20 ticks and lightning after SnowballThunderDelay ticks;
                    // if that delay is below 20, the lightning comes first.
                    plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
                        public void run() {
                            final Location loc = grenade.getLocation();
                            loc.getWorld().playEffect(loc, Effect.SMOKE, 2);
                        }
                    }, 20L);
                    plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
                        public void run() {
                            // The location is read when the task runs, so the bolt strikes
                            // wherever the item has come to rest.
                            final Location gloc = grenade.getLocation();
                            gloc.getWorld().strikeLightning(gloc);
                        }
                    }, plugin.getConfig().getInt("SnowballThunderDelay"));
                }
            // Egg Nade
            } else if (is.getType() == Material.EGG) {
                    // Same charge, drop and hand-decrement steps as the snowball, with
                    // egg-specific config keys.
                    if (player.hasPermission("grenadecraft.egg")) {
                    
                    if (plugin.getConfig().getBoolean("EconomyUse")) {
                        EconomyResponse r = plugin.econ.withdrawPlayer(player.getName(), plugin.getConfig().getInt("EconomyAmountEgg"));
                        if (!r.transactionSuccess()) {
                            player.sendMessage(ChatColor.DARK_RED + "You don't have " + ChatColor.BOLD + plugin.getConfig().getInt("EconomyAmountEgg") + " Money");
                            return;
                        }
                        player.sendMessage(ChatColor.DARK_RED + "Throw Grenade for " + ChatColor.BOLD + plugin.getConfig().getInt("EconomyAmountEgg") + " Money");
                    }
                    
                    final Location ploc = player.getEyeLocation();
                    final ItemStack is2 = new ItemStack(is);
                    is2.setAmount(1);
                    final Item grenade = player.getWorld().dropItem(ploc, is2);
                    
                    int am = is.getAmount();
                    if (am > 1) {
                        is.setAmount(am - 1);
                    } else {
                        is = null;
                    }
                    player.setItemInHand(is);
                    grenade.setVelocity(ploc.getDirection());
                    grenade.setPickupDelay(plugin.getConfig().getInt("EggExplosionDelay"));
                    plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
                        public void run() {
                            final Location loc = grenade.getLocation();
                            loc.getWorld().playEffect(loc, Effect.SMOKE, 2);
                            // A click sound is added to the smoke, unlike the other two grenades.
                            loc.getWorld().playEffect(loc, Effect.CLICK2, 10);
                        }
                    }, 20L);
                    
                    plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
                        public void run() {
                            final Location gloc = grenade.getLocation();
                            // The explosion happens unless WorldGuard is present and a region
                            // covers the spot.
                            boolean doit = true;
                            if (plugin.wg != null) {
                                // Regions are looked up in the world the grenade is in at the time
                                // of detonation, not where it was thrown.
                                final RegionManager mgr = plugin.wg.getGlobalRegionManager().get(gloc.getWorld());
                                final Vector vec = BukkitUtil.toVector(gloc);
                                final ApplicableRegionSet rs = mgr.getApplicableRegions(vec);
                                // Any applicable region at all counts; the
                                // EggExplosionInWG-Protection flag alone then decides whether the
                                // blast goes ahead.
                                if (rs != null && rs.iterator().hasNext()) {
                                    doit = plugin.getConfig().getBoolean("EggExplosionInWG-Protection");
                                }
                            }
                            if (doit) {
                                // The power is read as an int and widened to the float the call
                                // takes; the boolean sets whether the blast starts fires.
                                gloc.getWorld().createExplosion(gloc, plugin.getConfig().getInt("EggExplosionPower"), plugin.getConfig().getBoolean("EggExplosionFire"));
                            }
                        }
                    }, plugin.getConfig().getInt("EggExplosionDelay"));
                }
            // Custom Grenade
            } else if ( is.getType() == Material.getMaterial(plugin.getConfig().getInt("CustomgrenadeMaterial"))) {
                // This branch is reached when the held type equals the material whose numeric id
                // is stored in CustomgrenadeMaterial.
                if (player.hasPermission("grenadecraft.customgrenade")) {
                    
                    if (plugin.getConfig().getBoolean("EconomyUse")) {
                        EconomyResponse r = plugin.econ.withdrawPlayer(player.getName(), plugin.getConfig().getInt("EconomyAmountCustomgrenade"));
                        if (!r.transactionSuccess()) {
                            player.sendMessage(ChatColor.DARK_RED + "You don't have " + ChatColor.BOLD + plugin.getConfig().getInt("EconomyAmountCustomgrenade") + " Money");
                            return;
                        }
                        player.sendMessage(ChatColor.DARK_RED + "Throw Grenade for " + ChatColor.BOLD + plugin.getConfig().getInt("EconomyAmountCustomgrenade") + " Money");
                    }
                    
                    final Location ploc = player.getEyeLocation();
                    final ItemStack is2 = new ItemStack(is);
                    is2.setAmount(1);
                    final Item grenade = player.getWorld().dropItem(ploc, is2);
                    
                    int am = is.getAmount();
                    if (am > 1) {
                        is.setAmount(am - 1);
                    } else {
                        is = null;
                    }
                    player.setItemInHand(is);
                    grenade.setVelocity(ploc.getDirection());
                    // With EffectDelay 40 and InAirTime 100, pickup stays blocked for 150 ticks,
                    // which is 10 ticks past the moment the item is removed.
                    grenade.setPickupDelay(plugin.getConfig().getInt("CustomgrenadeEffectInAirTime") + plugin.getConfig().getInt("CustomgrenadeEffectDelay") + 10);
                    plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
                        public void run() {
                            final Location loc = grenade.getLocation();
                            loc.getWorld().playEffect(loc, Effect.SMOKE, 2);
                        }
                    }, 20L);
                    
                    // The area effect begins only after CustomgrenadeEffectDelay ticks; until then
                    // the item just lies where it landed.
                    plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
                        public void run() {
                            // The task id is kept in a final local so the cleanup task below can
                            // cancel this repeating pulse. It first runs after 1 tick, then every
                            // 15 ticks.
                            final int AreaChecker = plugin.getServer().getScheduler().scheduleSyncRepeatingTask(plugin, new Runnable() {
                                public void run() {
                                    // The search box reaches 10 blocks along each axis from the
                                    // item, so the thrower is hit too if close by.
                                    List<Entity> ents = grenade.getNearbyEntities(10, 10, 10);
                                    for (Entity e : ents) {
                                        if (e instanceof LivingEntity) {
                                            ((LivingEntity) e).addPotionEffect(new PotionEffect(PotionEffectType.getById(plugin.getConfig().getInt("CustomgrenadeEffect")), plugin.getConfig().getInt("CustomgrenadeEffectDuration"), plugin.getConfig().getInt("CustomgrenadeEffectPower")));
                                        }
                                    }
                                    grenade.getLocation().getWorld().playEffect(grenade.getLocation(), Effect.SMOKE, 2);
                                }
                            }, 1L, 15L);
                            // InAirTime ticks after activation the pulse is cancelled and the item
                            // is removed. With InAirTime 100, pulses fall on ticks 1, 16, …, 91,
                            // which is seven applications.
                            plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
                                public void run() {
                                    plugin.getServer().getScheduler().cancelTask(AreaChecker);
                                    grenade.remove();
                                }
                            }, plugin.getConfig().getInt("CustomgrenadeEffectInAirTime"));
                        }
                    }, plugin.getConfig().getInt("CustomgrenadeEffectDelay"));
                }
            }
        }
    }
    
    // Listener to Prevent Block Breaking
    @EventHandler(priority = EventPriority.HIGHEST)
    public void BlockBreak(final BlockBreakEvent event) {
        // With the flag off, every break is left alone.
        if (plugin.getConfig().getBoolean("PreventBlockbreakingWithGrenadesInHand")) {
            final Player player = event.getPlayer();
            final Material item = player.getItemInHand().getType();
            // The three checks are independent and any one of them cancels the break. Each also
            // needs the matching permission, so a player without it can break blocks while holding
            // that item.
            if (item == Material.EGG && player.hasPermission("grenadecraft.egg")) {
                event.setCancelled(true);
            } 
            if (item == Material.SNOW_BALL && player.hasPermission("grenadecraft.snowball")) {
                event.setCancelled(true);
            } 
            // The custom material is looked up by numeric id again on every break event.
            if (item == Material.getMaterial(plugin.getConfig().getInt("CustomgrenadeMaterial")) && player.hasPermission("grenadecraft.customgrenade")) {
                event.setCancelled(true);
            }
        }
    }
}
