/*
 * Turns a left click with certain held items into a thrown grenade. The held item is dropped as an
 * entity flying along the player's gaze, and timed tasks on the server scheduler later make it
 * explode, call lightning, set fire, puff smoke or spread potion effects where it lies. The click
 * handler applies the sneaking rule, then the dispatcher picks a grenade kind from the item's
 * material and, when durability tagging is on, its durability. Each grenade method checks
 * permission, takes an optional economy charge that aborts on failure, drops one item and takes it
 * from the hand, then schedules its effects. Settings come from the plugin's live configuration,
 * and many are read again at the moment a task runs.
 */
package com.torvanix.GrenadeCraft;

import java.util.ArrayList;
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
import org.bukkit.World;
import org.bukkit.block.BlockFace;
import org.bukkit.configuration.Configuration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Listener that must be registered with the plugin manager to receive interact events; it keeps no
 * per-throw state in fields, since everything a throw needs is captured by the scheduled
 * runnables.
 */
public class GrenadeCraftThrower implements Listener {
	/**
	 * Owning plugin, used for its configuration, its scheduler, the economy handle econ and the
	 * optional WorldGuard handle wg.
	 */
	private final GrenadeCraft plugin;
	
	public GrenadeCraftThrower(GrenadeCraft instance) {
        plugin = instance;
    }
	
	/**
	 * Reacts only to left clicks, in the air or on a block; right clicks and physical actions fall
	 * through without effect.
	 */
	@EventHandler(priority = EventPriority.NORMAL)
	public void RightClickEvent(PlayerInteractEvent event){
		Action action = event.getAction();
		if(action == Action.LEFT_CLICK_AIR || action == Action.LEFT_CLICK_BLOCK){
			Player player = event.getPlayer();
			// With SneakingOnly true, or absent since the fallback is true, a throw happens only
			// while the player sneaks; otherwise every left click tries a throw.
			if(plugin.getConfig().getBoolean("SneakingOnly", true) == true){
			if(player.isSneaking()){
				Thrower(player);
			}
			}
			else{
			if(plugin.getConfig().getBoolean("SneakingOnly", true) != true){	
			Thrower(player);
			}
			}
			
		}
	}
	
	/**
	 * Dispatches on the held item's material, testing fire charge, slime ball, snowball and egg
	 * first, so a custom grenade material set to one of those never reaches the custom branch.
	 * Items matching none of the kinds do nothing.
	 */
	private void Thrower(Player player){
		ItemStack is = player.getItemInHand();
		final Configuration config = plugin.getConfig();
		final BukkitScheduler scheduler = plugin.getServer().getScheduler();
		
		// This read of DurabilityUse passes no fallback, so an absent key takes the
		// configuration's own default instead of the true used by the snowball and egg branches.
		if(is.getType() == Material.FIREBALL){
			if(config.getBoolean("DurabilityUse") == true){
				// With durability tagging on, only an item carrying exactly this durability counts
				// as a grenade; plain items of the same material are ignored.
				if(is.getDurability() == 25565){
				FireChargeGrenade(player , is, config, scheduler);
				}
			}
			else{
				FireChargeGrenade(player , is, config, scheduler);
				}
			}
		else{
		if(is.getType() == Material.SLIME_BALL){
			if(config.getBoolean("DurabilityUse") == true){
				if(is.getDurability() == 25565){
					SlimeballGrenade(player , is, config, scheduler);
					}
				}
				else{
					SlimeballGrenade(player , is, config, scheduler);
				}
			}
		else{
			if(is.getType() == Material.SNOW_BALL){
				if(config.getBoolean("DurabilityUse", true) == true){
				if(is.getDurability() == 25565){
				SnowBallGrenade(player , is, config, scheduler);
					}
				}
				else{
					SnowBallGrenade(player , is, config, scheduler);
				}
			}
			else{
				if(is.getType() == Material.EGG){
					if(config.getBoolean("DurabilityUse", true) == true){
					if(is.getDurability() == 25565){
					EggGrenade(player , is, config, scheduler);
					}
					}
					else{
					EggGrenade(player , is, config, scheduler);
				}
			}
		else{
			// The custom material is read as a numeric item id from CustomgrenadeMaterial and
			// resolved through Material.getMaterial(int).
			if(is.getType() == Material.getMaterial(config.getInt("CustomgrenadeMaterial"))){
				if(config.getBoolean("DurabilityUse", true) == true){
				// Each durability from 25560 to 25578 picks its own power key; the effect type
				// itself is derived from the durability inside CustomGrenadeDur. The checks are
				// separate ifs, but a stack has one durability, so at most one matches, and any
				// other value throws nothing.
				if(is.getDurability() == 25560){
					Integer power = config.getInt("CustomgrenadeSpeedPower", 1);
					CustomGrenadeDur(player, is, power, config, scheduler);
					}
				if(is.getDurability() == 25561){
					Integer power = config.getInt("CustomgrenadeSlownessPower", 1);
					CustomGrenadeDur(player, is, power, config, scheduler);
					}	
				if(is.getDurability() == 25562){
					Integer power = config.getInt("CustomgrenadeHastePower", 1);
					CustomGrenadeDur(player, is, power, config, scheduler);
					}	
				if(is.getDurability() == 25563){
					Integer power = config.getInt("CustomgrenadeMiningFatiguePower", 1);
					CustomGrenadeDur(player, is, power, config, scheduler);
					}	
				if(is.getDurability() == 25564){
					Integer power = config.getInt("CustomgrenadeSrengthPower", 1);
					CustomGrenadeDur(player, is, power, config, scheduler);
					}
				if(is.getDurability() == 25565){
					Integer power = config.getInt("CustomgrenadeInstantHealPower", 1);
					CustomGrenadeDur(player, is, power, config, scheduler);
					}	
				if(is.getDurability() == 25566){
					Integer power = config.getInt("CustomgrenadeInstantDamagePower", 1);
					CustomGrenadeDur(player, is, power, config, scheduler);
					}	
				if(is.getDurability() == 25567){
					Integer power = config.getInt("CustomgrenadeJumpBoostPower", 1);
					CustomGrenadeDur(player, is, power, config, scheduler);
					}	

				if(is.getDurability() == 25568){
					Integer power = config.getInt("CustomgrenadeNauseaPower", 1);
					CustomGrenadeDur(player, is, power, config, scheduler);
					}	
				if(is.getDurability() == 25569){
					Integer power = config.getInt("CustomgrenadeRegenerationPower", 1);
					CustomGrenadeDur(player, is, power, config, scheduler);
					}
				if(is.getDurability() == 25570){
					Integer power = config.getInt("CustomgrenadeResistancePower", 1);
					CustomGrenadeDur(player, is, power, config, scheduler);
					}	
				if(is.getDurability() == 25571){
					Integer power = config.getInt("CustomgrenadeFireResistancePower", 1);
					CustomGrenadeDur(player, is, power, config, scheduler);
					}	
				if(is.getDurability() == 25572){
					Integer power = config.getInt("CustomgrenadeWaterBreathingPower", 1);
					CustomGrenadeDur(player, is, power, config, scheduler);
					}	
				if(is.getDurability() == 25573){
					Integer power = config.getInt("CustomgrenadeInvisibilityPower", 1);
					CustomGrenadeDur(player, is, power, config, scheduler);
					}
				if(is.getDurability() == 25574){
					Integer power = config.getInt("CustomgrenadeBlindnessPower", 1);
					CustomGrenadeDur(player, is, power, config, scheduler);
					}	
				if(is.getDurability() == 25575){
					Integer power = config.getInt("CustomgrenadeNightVisionPower", 1);
					CustomGrenadeDur(player, is, power, config, scheduler);
					}	
				if(is.getDurability() == 25576){
					Integer power = config.getInt("CustomgrenadeHungerPower", 1);
					CustomGrenadeDur(player, is, power, config, scheduler);
					}			
				if(is.getDurability() == 25577){
					Integer power = config.getInt("CustomgrenadeWeaknessPower", 1);
					CustomGrenadeDur(player, is, power, config, scheduler);
					}
				if(is.getDurability() == 25578){
					Integer power = config.getInt("CustomgrenadePoisonPower", 1);
					CustomGrenadeDur(player, is, power, config, scheduler);
					}		
				}
				else{
					// Without durability tagging every custom-material item throws the single
					// effect set by CustomgrenadeEffect and CustomgrenadeEffectPower.
					CustomGrenade(player , is, config, scheduler);
				}
			}
		}
			}
		}
	}
	}
	
	/**
	 * Throws a custom grenade whose potion type, duration and power all come from configuration.
	 * After CustomgrenadeEffectDelay ticks it begins applying that effect around its resting spot,
	 * and after CustomgrenadeEffectInAirTime more ticks it stops and the item is removed.
	 */
	private void CustomGrenade(final Player player, ItemStack is, final Configuration config, final BukkitScheduler scheduler){
    	// Without the permission the click is ignored silently, with no message and no charge.
    	if(player.hasPermission("grenadecraft.customgrenade")){
    		if(config.getBoolean("EconomyUse", true) == true){
				Integer customprice = config.getInt("EconomyAmountCustomgrenade", 5);
				EconomyResponse r = plugin.econ.withdrawPlayer(player.getName(), customprice);
				// A failed withdrawal returns before anything is dropped or taken from the hand,
				// so a broke player keeps the item.
				if(!r.transactionSuccess()){
					player.sendMessage(ChatColor.DARK_RED + "You don't have " + ChatColor.BOLD + customprice + " Money");
					return;
				}
				else{
					player.sendMessage(ChatColor.DARK_RED + "Throw Grenade for " + ChatColor.BOLD + customprice + " Money");
				}
    		}
    		
    		final Location ploc = player.getEyeLocation();
			
			// Copies the held stack so the thrown entity carries exactly one item with the same
			// type and durability, while the original stack is adjusted separately below.
			final ItemStack is2 = new ItemStack(is);
			is2.setAmount(1);
			
			final Item grenade = player.getWorld().dropItem(ploc, is2);
			
			// Takes one item from the hand: a stack of 3 becomes 2, and a stack of 1 clears the
			// hand by setting null.
			int am = is.getAmount();
			if(am > 1){
				is.setAmount(am-1);
			}
			else{
				is = null;
			}
			player.setItemInHand(is);
			
			// The eye direction is a unit vector, so the item starts at one block per tick along
			// the player's gaze.
			grenade.setVelocity(ploc.getDirection());
			// With the fallbacks, the pickup delay is 120 + 60 + 10 = 190 ticks, longer than the
			// 180 ticks until the item is removed, so nobody can pick up the grenade while it is
			// active.
			grenade.setPickupDelay(config.getInt("CustomgrenadeEffectInAirTime", 120) + config.getInt("CustomgrenadeEffectDelay", 60) + 10);
			
			// One puff of smoke 20 ticks after the throw, at wherever the item has got to by then.
			scheduler.scheduleSyncDelayedTask(plugin, new Runnable(){
				public void run() {
					Location loc = grenade.getLocation();
					loc.getWorld().playEffect(loc, Effect.SMOKE, 2);
				}
			}, 20);
			
			scheduler.scheduleSyncDelayedTask(plugin, new Runnable(){
				public void run() {
					// Starts 1 tick after the delay, then every 15 ticks; over the 120-tick
					// fallback lifetime it fires at offsets 1, 16, ... 106, eight times in all,
					// reapplying the effect each time.
					final int AreaChecker = scheduler.scheduleSyncRepeatingTask(plugin, new Runnable(){
						public void run() {
							// The area value is passed as the half-size of the search box on each
							// axis, so 4 covers entities up to 4 blocks away in each direction
							// from the item.
							for(Entity e : grenade.getNearbyEntities(config.getInt("CustomgrenadeEffectArea"), config.getInt("CustomgrenadeEffectArea"), config.getInt("CustomgrenadeEffectArea"))){
								if(e instanceof LivingEntity){
									((LivingEntity) e).addPotionEffect(new PotionEffect(PotionEffectType.getById(config.getInt("CustomgrenadeEffect")), config.getInt("CustomgrenadeEffectDuration"), config.getInt("CustomgrenadeEffectPower")));
								}
							}
							// The item's location is read on every run, so the smoke follows the
							// item if it is still moving.
							grenade.getLocation().getWorld().playEffect(grenade.getLocation(), Effect.SMOKE, 2);
						}
					}, 1L, 15L);
					// Scheduled in the same run as the repeating task, so its delay counts from
					// the start of the effect, not from the throw; it cancels the area task by the
					// id captured above and removes the item.
					scheduler.scheduleSyncDelayedTask(plugin, new Runnable(){
						public void run() {
							scheduler.cancelTask(AreaChecker);
							grenade.remove();
						}
					}, config.getInt("CustomgrenadeEffectInAirTime", 120));
				}
			}, config.getInt("CustomgrenadeEffectDelay", 60));
			
    	}
	}
	
	/**
	 * Same throw and timing as CustomGrenade, but the potion type comes from the stack's
	 * durability and the power from the caller's durability-specific key, not from
	 * CustomgrenadeEffect and CustomgrenadeEffectPower.
	 */
	private void CustomGrenadeDur(final Player player, ItemStack is, final Integer power, final Configuration config, final BukkitScheduler scheduler){
    	if(player.hasPermission("grenadecraft.customgrenade")){
    		if(config.getBoolean("EconomyUse", true) == true){
				Integer customprice = config.getInt("EconomyAmountCustomgrenade", 5);
				EconomyResponse r = plugin.econ.withdrawPlayer(player.getName(), customprice);
				if(!r.transactionSuccess()){
					player.sendMessage(ChatColor.DARK_RED + "You don't have " + ChatColor.BOLD + customprice + " Money");
					return;
				}
				else{
					player.sendMessage(ChatColor.DARK_RED + "Throw Grenade for " + ChatColor.BOLD + customprice + " Money");
				}
    		}
    		
    		final Location ploc = player.getEyeLocation();
			
			final ItemStack is2 = new ItemStack(is);
			is2.setAmount(1);
			
			final Item grenade = player.getWorld().dropItem(ploc, is2);
			
			int am = is.getAmount();
			if(am > 1){
				is.setAmount(am-1);
			}
			else{
				is = null;
			}
			player.setItemInHand(is);
			
			grenade.setVelocity(ploc.getDirection());
			grenade.setPickupDelay(config.getInt("CustomgrenadeEffectInAirTime", 120) + config.getInt("CustomgrenadeEffectDelay", 60) + 10);
			// durability 25560 and up selects potion effect id 1 and up
			final int id = is2.getDurability() - 25559;
			scheduler.scheduleSyncDelayedTask(plugin, new Runnable(){
				public void run() {
					Location loc = grenade.getLocation();
					loc.getWorld().playEffect(loc, Effect.SMOKE, 2);
				}
			}, 20);
			
			scheduler.scheduleSyncDelayedTask(plugin, new Runnable(){
				public void run() {
					final int AreaChecker = scheduler.scheduleSyncRepeatingTask(plugin, new Runnable(){
						public void run() {
							for(Entity e : grenade.getNearbyEntities(config.getInt("CustomgrenadeEffectArea"), config.getInt("CustomgrenadeEffectArea"), config.getInt("CustomgrenadeEffectArea"))){
								if(e instanceof LivingEntity){
									((LivingEntity) e).addPotionEffect(new PotionEffect(PotionEffectType.getById(id), config.getInt("CustomgrenadeEffectDuration"), power));
								}
							}
							grenade.getLocation().getWorld().playEffect(grenade.getLocation(), Effect.SMOKE, 2);
						}
					}, 1L, 15L);
					scheduler.scheduleSyncDelayedTask(plugin, new Runnable(){
						public void run() {
							scheduler.cancelTask(AreaChecker);
							grenade.remove();
						}
					}, config.getInt("CustomgrenadeEffectInAirTime", 120));
				}
			}, config.getInt("CustomgrenadeEffectDelay", 60));
			
    	}
	}
	
	/**
	 * Throws an egg that explodes where it lies after EggExplosionDelay ticks, with power and fire
	 * from configuration. Inside WorldGuard regions the blast can be suppressed by a setting.
	 */
	private void EggGrenade(Player player, ItemStack is, final Configuration config, final BukkitScheduler scheduler){
	    	if(player.hasPermission("grenadecraft.egg")){
	    		if(config.getBoolean("EconomyUse", true) == true){
					EconomyResponse r = plugin.econ.withdrawPlayer(player.getName(), config.getInt("EconomyAmountEgg"));
					if(!r.transactionSuccess()){
						player.sendMessage(ChatColor.DARK_RED + "You don't have " + ChatColor.BOLD + config.getInt("EconomyAmountEgg") + " Money");
						return;
					}
					else{
						player.sendMessage(ChatColor.DARK_RED + "Throw Grenade for " + ChatColor.BOLD + config.getInt("EconomyAmountEgg") + " Money");
					}
	    		}
	    		
	    		final Location ploc = player.getEyeLocation();
				
				final ItemStack is2 = new ItemStack(is);
				is2.setAmount(1);
				
				final Item grenade = player.getWorld().dropItem(ploc, is2);
				
				int am = is.getAmount();
				if(am > 1){
					is.setAmount(am-1);
				}
				else{
					is = null;
				}
				player.setItemInHand(is);
				
				grenade.setVelocity(ploc.getDirection());
				// The pickup delay equals the explosion delay, so the item cannot be picked up
				// before it goes off.
				grenade.setPickupDelay(config.getInt("EggExplosionDelay"));
				
				scheduler.scheduleSyncDelayedTask(plugin, new Runnable(){
					public void run() {
						Location loc = grenade.getLocation();
						loc.getWorld().playEffect(loc, Effect.SMOKE, 2);
						// Besides the smoke, a click sound plays at the 20-tick mark.
						loc.getWorld().playEffect(loc, Effect.CLICK2, 10);
					}
				}, 20);
				
				scheduler.scheduleSyncDelayedTask(plugin, new Runnable(){
					public void run() {
						// The location is read when the timer fires, so the blast happens where
						// the egg came to rest, not where it was thrown.
						Location gloc = grenade.getLocation();
						boolean doit = true;

			    		// The region check runs only when WorldGuard is present; without it, doit
			    		// stays true and the egg always explodes.
			    		if(plugin.wg != null){
			                RegionManager mgr = plugin.wg.getGlobalRegionManager().get(gloc.getWorld());
			                Vector vec = BukkitUtil.toVector(gloc);
			                ApplicableRegionSet rs = mgr.getApplicableRegions(vec);
			                if(rs != null){
				            	// Any applicable region at the landing block, whatever its flags,
				            	// hands the decision to EggExplosionInWG-Protection.
				            	if(rs.iterator().hasNext()){
				            		doit = config.getBoolean("EggExplosionInWG-Protection");
				            		}
				            	}
			            }
			            if(doit == true){
							// The integer power is widened to the float blast power; the boolean
							// decides whether the explosion sets fires.
							gloc.getWorld().createExplosion(gloc, config.getInt("EggExplosionPower"), config.getBoolean("EggExplosionFire"));
			            }
					}
				}, config.getInt("EggExplosionDelay"));
				
	    	}
		}
	
	/**
	 * Throws a snowball that calls a lightning strike on its resting spot after
	 * SnowballThunderDelay ticks, behind the snowball permission and its own economy price.
	 */
	private void SnowBallGrenade(Player player, ItemStack is, final Configuration config, final BukkitScheduler scheduler){
    	if(player.hasPermission("grenadecraft.snowball")){
    		if(config.getBoolean("EconomyUse", true) == true){
				EconomyResponse r = plugin.econ.withdrawPlayer(player.getName(), config.getInt("EconomyAmountSnowball"));
				if(!r.transactionSuccess()){
					player.sendMessage(ChatColor.DARK_RED + "You don't have " + ChatColor.BOLD + config.getInt("EconomyAmountSnowball") + " Money");
					return;
				}
				else{
					player.sendMessage(ChatColor.DARK_RED + "Throw Grenade for " + ChatColor.BOLD + config.getInt("EconomyAmountSnowball") + " Money");
				}
    		}
    		
    		final Location ploc = player.getEyeLocation();
			
			final ItemStack is2 = new ItemStack(is);
			is2.setAmount(1);
			
			final Item grenade = player.getWorld().dropItem(ploc, is2);
			
			int am = is.getAmount();
			if(am > 1){
				is.setAmount(am-1);
			}
			else{
				is = null;
			}
			player.setItemInHand(is);
			
			grenade.setVelocity(ploc.getDirection());
			// The pickup delay matches the strike delay, so the item cannot be collected before
			// the lightning hits.
			grenade.setPickupDelay(config.getInt("SnowballThunderDelay"));
			
			scheduler.scheduleSyncDelayedTask(plugin, new Runnable(){
				public void run() {
					Location loc = grenade.getLocation();
					loc.getWorld().playEffect(loc, Effect.SMOKE, 2);
				}
			}, 20);
			
			scheduler.scheduleSyncDelayedTask(plugin, new Runnable(){
				public void run() {
					Location gloc = grenade.getLocation();
					// Real lightning, not the effect-only kind, at the item's location when the
					// timer fires.
					gloc.getWorld().strikeLightning(gloc);
				}
			}, config.getInt("SnowballThunderDelay"));
			
    	}
	}
	
	/**
	 * Throws a slime ball that makes a smoke screen. Seventeen repeating smoke tasks start right
	 * away, staggered by 20 ticks, and a cleanup scheduled SnowballThunderDelay + 400 ticks after
	 * the throw cancels them all and removes the item. This method reads the snowball permission
	 * and price keys.
	 */
	private void SlimeballGrenade(final Player player, ItemStack is, final Configuration config, final BukkitScheduler scheduler){
    	if(player.hasPermission("grenadecraft.snowball")){
    		if(config.getBoolean("EconomyUse", true) == true){
				EconomyResponse r = plugin.econ.withdrawPlayer(player.getName(), config.getInt("EconomyAmountSnowball"));
				if(!r.transactionSuccess()){
					player.sendMessage(ChatColor.DARK_RED + "You don't have " + ChatColor.BOLD + config.getInt("EconomyAmountSnowball") + " Money");
					return;
				}
				else{
					player.sendMessage(ChatColor.DARK_RED + "Throw Grenade for " + ChatColor.BOLD + config.getInt("EconomyAmountSnowball") + " Money");
				}
    		}
    		
    		final Location ploc = player.getEyeLocation();
			
			final ItemStack is2 = new ItemStack(is);
			is2.setAmount(1);
			
			final Item grenade = player.getWorld().dropItem(ploc, is2);
			
			int am = is.getAmount();
			if(am > 1){
				is.setAmount(am-1);
			}
			else{
				is = null;
			}
			player.setItemInHand(is);
			
			grenade.setVelocity(ploc.getDirection());
			grenade.setPickupDelay(config.getInt("SnowballThunderDelay"));
			
			scheduler.scheduleSyncDelayedTask(plugin, new Runnable(){
				public void run() {
					Location loc = grenade.getLocation();
					loc.getWorld().playEffect(loc, Effect.SMOKE, 2);
				}
			}, 20);
			
			// Collects the ids of the repeating smoke tasks for the cleanup below. Every add
			// happens in this same call, before any synchronous task can run on a later tick, so
			// the cleanup always sees all 17 ids.
			final List<Integer> smoke = new ArrayList<Integer>();
			scheduler.scheduleSyncDelayedTask(plugin, new Runnable(){
				public void run() {
					// A GrenadeCraftSmoker is created at the resting spot and run every 18 ticks
					// after a 40-tick start; it receives its own task id through setPid, and its
					// id is not added to the smoke list.
					GrenadeCraftSmoker smoker = new GrenadeCraftSmoker(grenade.getLocation());
					smoker.setPid(scheduler.scheduleSyncRepeatingTask(plugin, smoker, 40L, 18L));
					// Counts 400 ticks from when the delay fires, so the smoke tasks end 400 +
					// SnowballThunderDelay ticks after the throw.
					scheduler.scheduleSyncDelayedTask(plugin, new Runnable(){
						public void run() {
							for(int id : smoke){
								scheduler.cancelTask(id);
							}
							grenade.remove();
						}
					}, 400L);
				}
			}, config.getInt("SnowballThunderDelay"));
			
			// Block coordinates are read right after the drop, before the item has moved, so all
			// smoke tasks below stay anchored at the throw point, not the landing spot.
			final Integer x = grenade.getLocation().getBlockX();
			final Integer y = grenade.getLocation().getBlockY();
			final Integer z = grenade.getLocation().getBlockZ();
			
			// Each smoke task repeats every 18 ticks and plays four upward smoke puffs; the start
			// times rise from 1 through 15 and then in steps of 20 up to 315 ticks, so the puffs
			// overlap.
			smoke.add(scheduler.scheduleSyncRepeatingTask(plugin, new Runnable() {
				public void run() {
					World world = grenade.getWorld();	
					world.playEffect(world.getBlockAt(x, y, z).getLocation(), Effect.SMOKE, BlockFace.UP);
					world.playEffect(world.getBlockAt(x, y, z).getLocation(), Effect.SMOKE, BlockFace.UP);
					world.playEffect(world.getBlockAt(x, y, z).getLocation(), Effect.SMOKE, BlockFace.UP);
					world.playEffect(world.getBlockAt(x, y, z).getLocation(), Effect.SMOKE, BlockFace.UP);
				}
			}, 1L, 18L));
			

			// Four puffs one block above the anchor block.
			smoke.add(scheduler.scheduleSyncRepeatingTask(plugin, new Runnable() {
				public void run() {
					World world = grenade.getWorld();
					world.playEffect(world.getBlockAt(x, y+1, z).getLocation(), Effect.SMOKE, BlockFace.UP);
					world.playEffect(world.getBlockAt(x, y+1, z).getLocation(), Effect.SMOKE, BlockFace.UP);
					world.playEffect(world.getBlockAt(x, y+1, z).getLocation(), Effect.SMOKE, BlockFace.UP);
					world.playEffect(world.getBlockAt(x, y+1, z).getLocation(), Effect.SMOKE, BlockFace.UP);
				}
			}, 15L, 18L));
			
			// One puff in each of the four blocks next to the one above the anchor, spreading the
			// cloud sideways.
			smoke.add(scheduler.scheduleSyncRepeatingTask(plugin, new Runnable() {
				public void run() {
					World world = grenade.getWorld();
					world.playEffect(world.getBlockAt(x, y+1, z+1).getLocation(), Effect.SMOKE, BlockFace.UP);
					world.playEffect(world.getBlockAt(x+1, y+1, z).getLocation(), Effect.SMOKE, BlockFace.UP);
					world.playEffect(world.getBlockAt(x-1, y+1, z).getLocation(), Effect.SMOKE, BlockFace.UP);
					world.playEffect(world.getBlockAt(x, y+1, z-1).getLocation(), Effect.SMOKE, BlockFace.UP);
				}
			}, 35L, 18L));
			
			// From here on every task puffs at the anchor block itself; only the start time
			// differs, which keeps adding overlapping smoke over time.
			smoke.add(scheduler.scheduleSyncRepeatingTask(plugin, new Runnable() {
				public void run() {
					World world = grenade.getWorld();
					world.playEffect(world.getBlockAt(x, y, z).getLocation(), Effect.SMOKE, BlockFace.UP);
					world.playEffect(world.getBlockAt(x, y, z).getLocation(), Effect.SMOKE, BlockFace.UP);
					world.playEffect(world.getBlockAt(x, y, z).getLocation(), Effect.SMOKE, BlockFace.UP);
					world.playEffect(world.getBlockAt(x, y, z).getLocation(), Effect.SMOKE, BlockFace.UP);
				}
			}, 55L, 18L));

			smoke.add(scheduler.scheduleSyncRepeatingTask(plugin, new Runnable() {
				public void run() {
					World world = grenade.getWorld();
					world.playEffect(world.getBlockAt(x, y, z).getLocation(), Effect.SMOKE, BlockFace.UP);
					world.playEffect(world.getBlockAt(x, y, z).getLocation(), Effect.SMOKE, BlockFace.UP);
					world.playEffect(world.getBlockAt(x, y, z).getLocation(), Effect.SMOKE, BlockFace.UP);
					world.playEffect(world.getBlockAt(x, y, z).getLocation(), Effect.SMOKE, BlockFace.UP);
				}
			}, 75L, 18L));
			

			smoke.add(scheduler.scheduleSyncRepeatingTask(plugin, new Runnable() {
				public void run() {
					World world = grenade.getWorld();
					world.playEffect(world.getBlockAt(x, y, z).getLocation(), Effect.SMOKE, BlockFace.UP);
					world.playEffect(world.getBlockAt(x, y, z).getLocation(), Effect.SMOKE, BlockFace.UP);
					world.playEffect(world.getBlockAt(x, y, z).getLocation(), Effect.SMOKE, BlockFace.UP);
					world.playEffect(world.getBlockAt(x, y, z).getLocation(), Effect.SMOKE, BlockFace.UP);
				}
			}, 95L, 18L));

			smoke.add(scheduler.scheduleSyncRepeatingTask(plugin, new Runnable() {
				public void run() {
					World world = grenade.getWorld();
					world.playEffect(world.getBlockAt(x, y, z).getLocation(), Effect.SMOKE, BlockFace.UP);
					world.playEffect(world.getBlockAt(x, y, z).getLocation(), Effect.SMOKE, BlockFace.UP);
					world.playEffect(world.getBlockAt(x, y, z).getLocation(), Effect.SMOKE, BlockFace.UP);
					world.playEffect(world.getBlockAt(x, y, z).getLocation(), Effect.SMOKE, BlockFace.UP);
				}
			}, 115L, 18L));	

			smoke.add(scheduler.scheduleSyncRepeatingTask(plugin, new Runnable() {
				public void run() {
					World world = grenade.getWorld();
					world.playEffect(world.getBlockAt(x, y, z).getLocation(), Effect.SMOKE, BlockFace.UP);
					world.playEffect(world.getBlockAt(x, y, z).getLocation(), Effect.SMOKE, BlockFace.UP);
					world.playEffect(world.getBlockAt(x, y, z).getLocation(), Effect.SMOKE, BlockFace.UP);
					world.playEffect(world.getBlockAt(x, y, z).getLocation(), Effect.SMOKE, BlockFace.UP);
				}
			}, 135L, 18L));

			smoke.add(scheduler.scheduleSyncRepeatingTask(plugin, new Runnable() {
				public void run() {
					World world = grenade.getWorld();
					world.playEffect(world.getBlockAt(x, y, z).getLocation(), Effect.SMOKE, BlockFace.UP);
					world.playEffect(world.getBlockAt(x, y, z).getLocation(), Effect.SMOKE, BlockFace.UP);
					world.playEffect(world.getBlockAt(x, y, z).getLocation(), Effect.SMOKE, BlockFace.UP);
					world.playEffect(world.getBlockAt(x, y, z).getLocation(), Effect.SMOKE, BlockFace.UP);
				}
			}, 155L, 18L));

			smoke.add(scheduler.scheduleSyncRepeatingTask(plugin, new Runnable() {
				public void run() {
					World world = grenade.getWorld();
					world.playEffect(world.getBlockAt(x, y, z).getLocation(), Effect.SMOKE, BlockFace.UP);
					world.playEffect(world.getBlockAt(x, y, z).getLocation(), Effect.SMOKE, BlockFace.UP);
					world.playEffect(world.getBlockAt(x, y, z).getLocation(), Effect.SMOKE, BlockFace.UP);
					world.playEffect(world.getBlockAt(x, y, z).getLocation(), Effect.SMOKE, BlockFace.UP);
				}
			}, 175L, 18L));

			smoke.add(scheduler.scheduleSyncRepeatingTask(plugin, new Runnable() {
				public void run() {
					World world = grenade.getWorld();
					world.playEffect(world.getBlockAt(x, y, z).getLocation(), Effect.SMOKE, BlockFace.UP);
					world.playEffect(world.getBlockAt(x, y, z).getLocation(), Effect.SMOKE, BlockFace.UP);
					world.playEffect(world.getBlockAt(x, y, z).getLocation(), Effect.SMOKE, BlockFace.UP);
					world.playEffect(world.getBlockAt(x, y, z).getLocation(), Effect.SMOKE, BlockFace.UP);
				}
			}, 195L, 18L));

			smoke.add(scheduler.scheduleSyncRepeatingTask(plugin, new Runnable() {
				public void run() {
					World world = grenade.getWorld();
					world.playEffect(world.getBlockAt(x, y, z).getLocation(), Effect.SMOKE, BlockFace.UP);
					world.playEffect(world.getBlockAt(x, y, z).getLocation(), Effect.SMOKE, BlockFace.UP);
					world.playEffect(world.getBlockAt(x, y, z).getLocation(), Effect.SMOKE, BlockFace.UP);
					world.playEffect(world.getBlockAt(x, y, z).getLocation(), Effect.SMOKE, BlockFace.UP);
				}
			}, 215L, 18L));

			smoke.add(scheduler.scheduleSyncRepeatingTask(plugin, new Runnable() {
				public void run() {
					World world = grenade.getWorld();
					world.playEffect(world.getBlockAt(x, y, z).getLocation(), Effect.SMOKE, BlockFace.UP);
					world.playEffect(world.getBlockAt(x, y, z).getLocation(), Effect.SMOKE, BlockFace.UP);
					world.playEffect(world.getBlockAt(x, y, z).getLocation(), Effect.SMOKE, BlockFace.UP);
					world.playEffect(world.getBlockAt(x, y, z).getLocation(), Effect.SMOKE, BlockFace.UP);
				}
			}, 235L, 18L));

			smoke.add(scheduler.scheduleSyncRepeatingTask(plugin, new Runnable() {
				public void run() {
					World world = grenade.getWorld();
					world.playEffect(world.getBlockAt(x, y, z).getLocation(), Effect.SMOKE, BlockFace.UP);
					world.playEffect(world.getBlockAt(x, y, z).getLocation(), Effect.SMOKE, BlockFace.UP);
					world.playEffect(world.getBlockAt(x, y, z).getLocation(), Effect.SMOKE, BlockFace.UP);
					world.playEffect(world.getBlockAt(x, y, z).getLocation(), Effect.SMOKE, BlockFace.UP);
				}
			}, 255L, 18L));
			
			smoke.add(scheduler.scheduleSyncRepeatingTask(plugin, new Runnable() {
				public void run() {
					World world = grenade.getWorld();				
					world.playEffect(world.getBlockAt(x, y, z).getLocation(), Effect.SMOKE, BlockFace.UP);
					world.playEffect(world.getBlockAt(x, y, z).getLocation(), Effect.SMOKE, BlockFace.UP);
					world.playEffect(world.getBlockAt(x, y, z).getLocation(), Effect.SMOKE, BlockFace.UP);
					world.playEffect(world.getBlockAt(x, y, z).getLocation(), Effect.SMOKE, BlockFace.UP);
				}
			}, 275L, 18L));

			smoke.add(scheduler.scheduleSyncRepeatingTask(plugin, new Runnable() {
				public void run() {
					World world = grenade.getWorld();
					world.playEffect(world.getBlockAt(x, y, z).getLocation(), Effect.SMOKE, BlockFace.UP);
					world.playEffect(world.getBlockAt(x, y, z).getLocation(), Effect.SMOKE, BlockFace.UP);
					world.playEffect(world.getBlockAt(x, y, z).getLocation(), Effect.SMOKE, BlockFace.UP);
					world.playEffect(world.getBlockAt(x, y, z).getLocation(), Effect.SMOKE, BlockFace.UP);
				}
			}, 295L, 18L));

			smoke.add(scheduler.scheduleSyncRepeatingTask(plugin, new Runnable() {
				public void run() {
					World world = grenade.getWorld();
					world.playEffect(world.getBlockAt(x, y, z).getLocation(), Effect.SMOKE, BlockFace.UP);
					world.playEffect(world.getBlockAt(x, y, z).getLocation(), Effect.SMOKE, BlockFace.UP);
					world.playEffect(world.getBlockAt(x, y, z).getLocation(), Effect.SMOKE, BlockFace.UP);
					world.playEffect(world.getBlockAt(x, y, z).getLocation(), Effect.SMOKE, BlockFace.UP);
				}
			}, 315L, 18L));
			

			
    	}
	}
	
	
	/**
	 * Throws a fire charge that, after FireChargeFireDelay ticks, shows flames on the solid blocks
	 * around its resting spot and 15 ticks later turns every air block in that box to fire, then
	 * removes the item.
	 */
	private void FireChargeGrenade(Player player, ItemStack is, final Configuration config, final BukkitScheduler scheduler){
    	if(player.hasPermission("grenadecraft.firecharge")){
    		if(config.getBoolean("EconomyUse", true) == true){
				EconomyResponse r = plugin.econ.withdrawPlayer(player.getName(), config.getInt("EconomyAmountFireCharge", 5));
				if(!r.transactionSuccess()){
					player.sendMessage(ChatColor.DARK_RED + "You don't have " + ChatColor.BOLD + config.getInt("EconomyAmountFireCharge") + " Money");
					return;
				}
				else{
					player.sendMessage(ChatColor.DARK_RED + "Throw Grenade for " + ChatColor.BOLD + config.getInt("EconomyAmountFireCharge") + " Money");
				}
    		}
    		
    		final Location ploc = player.getEyeLocation();
			
			final ItemStack is2 = new ItemStack(is);
			is2.setAmount(1);
			
			final Item grenade = player.getWorld().dropItem(ploc, is2);
			
			int am = is.getAmount();
			if(am > 1){
				is.setAmount(am-1);
			}
			else{
				is = null;
			}
			player.setItemInHand(is);
			
			grenade.setVelocity(ploc.getDirection());
			// With the 60-tick fallback, pickup is blocked for 60 ticks, and the item is removed
			// 15 ticks after that.
			grenade.setPickupDelay(config.getInt("FireChargeFireDelay", 60));
			
			// A potion-break effect 5 ticks before ignition, 55 ticks with the fallback, signals
			// the coming fire.
			scheduler.scheduleSyncDelayedTask(plugin, new Runnable(){
				public void run() {
					Location loc = grenade.getLocation();
					World world = grenade.getWorld();
					world.playEffect(loc, Effect.POTION_BREAK, 10);
				}
			}, config.getInt("FireChargeFireDelay", 60) - 5);
			
			scheduler.scheduleSyncDelayedTask(plugin, new Runnable(){
				public void run() {
					final World world = grenade.getWorld();
					// The upper bounds are exclusive in the loops below, so the box runs from -3
					// to +2 on x and y and from -4 to +3 on z: 6 by 6 by 8, or 288 blocks.
					int eck1x = grenade.getLocation().getBlockX() + 3;
					int eck1y = grenade.getLocation().getBlockY() + 3;
					int eck1z = grenade.getLocation().getBlockZ() + 4;
					int eck2x = grenade.getLocation().getBlockX() - 3;
					int eck2y = grenade.getLocation().getBlockY() - 3;
					int eck2z = grenade.getLocation().getBlockZ() - 4;					
					for(int x = eck2x ; x < eck1x ; x++){
						for(int y = eck2y ; y < eck1y ; y++){
							for(int z = eck2z ; z < eck1z ; z++){
								// The first pass only plays flame particles on blocks that are not
								// air, changing no blocks.
								if(world.getBlockAt(x, y, z).getType() != Material.AIR){
								world.playEffect(world.getBlockAt(x, y , z).getLocation(), Effect.MOBSPAWNER_FLAMES, 10);
								}
							}
						}
					}
					
					// After 15 ticks the box is rebuilt from the item's current location, so it
					// can differ from the flame pass if the item moved in between.
					scheduler.scheduleSyncDelayedTask(plugin, new Runnable(){
						public void run() {
							int eck1x = grenade.getLocation().getBlockX() + 3;
							int eck1y = grenade.getLocation().getBlockY() + 3;
							int eck1z = grenade.getLocation().getBlockZ() + 4;
							int eck2x = grenade.getLocation().getBlockX() - 3;
							int eck2y = grenade.getLocation().getBlockY() - 3;
							int eck2z = grenade.getLocation().getBlockZ() - 4;					
							for(int x = eck2x; x < eck1x; x++){
								for(int y = eck2y; y < eck1y; y++){
									for(int z = eck2z ; z < eck1z ; z++){
										// Only air blocks are turned to fire; solid blocks and
										// liquids are left as they are.
										if(world.getBlockAt(x, y, z).getType() == Material.AIR){
											world.getBlockAt(x, y, z).setType(Material.FIRE);
									}
									}
								}
							}
							
							// Removing the item here ends the grenade; it is never picked up,
							// because its pickup delay ran out 15 ticks before this point.
							grenade.remove();
						}
					}, 15);
				}
			}, config.getInt("FireChargeFireDelay", 60));
			
    	}
	}
	
	
}
