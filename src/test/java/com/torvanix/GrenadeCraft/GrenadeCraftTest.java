/*
 * Drives the GrenadeCraft plug-in through a Console built over a temporary server folder. Each
 * test may first write config.yml, then starts the console and feeds it text input such as
 * commands, sneak, click, hold and wait lines. It then checks the world's recorded lines and
 * counters, the player's hand, potion effects and economy balance. Some tests change the running
 * plug-in's configuration partway through, and the next click already follows the new value.
 */
package com.torvanix.GrenadeCraft;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.yaml.snakeyaml.Yaml;

import standin.Console;

// GrenadeCraft as the stand-in server loads it, driven by the player Steve's input, as with the README's start
public class GrenadeCraftTest {
	/**
	 * A fresh folder for each test; start writes config.yml under plugins/GrenadeCraft before the
	 * console is created, so the plug-in finds it when it loads.
	 */
	@TempDir
	File root;
	Console console;
	World world;
	Player steve;

	// config: what the admin wrote in config.yml before the start, or null
	void start(String config) throws Exception {
		if (config != null) {
			File file = new File(root, "plugins/GrenadeCraft/config.yml");
			file.getParentFile().mkdirs();
			Files.writeString(file.toPath(), config);
		}
		console = new Console(root);
		steve = console.player;
		world = steve.getWorld();
	}

	void play(String... lines) {
		for (String line : lines) {
			console.input(line);
		}
	}

	/**
	 * Counts every recorded line with this prefix since the world was made, so counts add up
	 * across a test; for example "explosion" matches "explosion of power 4.0 at ...".
	 */
	long saw(String start) {
		return world.getRecorded().stream().filter(line -> line.startsWith(start)).count();
	}

	/**
	 * The slot is switched through input first, so it stays selected for later clicks.
	 */
	ItemStack held(int slot) {
		play("hold " + slot);
		return steve.getItemInHand();
	}

	/**
	 * Power is the amplifier, so got(BLINDNESS, 3) matches only an effect added with amplifier 3.
	 */
	boolean got(PotionEffectType type, int power) {
		return steve.getActivePotionEffects().stream().anyMatch(e -> e.getType() == type && e.getAmplifier() == power);
	}

	@Test
	void startWritesConfigAndFindsWorldGuardAndEconomy() throws Exception {
		start(null);
		Map<String, Object> config;
		try (Reader in = new FileReader(new File(root, "plugins/GrenadeCraft/config.yml"))) {
			config = new Yaml().load(in);
		}
		// With no config file the plug-in writes its defaults, and SnakeYAML reads them back as
		// String, Boolean and Integer, hence the "1.0" string and the plain int comparisons.
		assertEquals("1.0", config.get("ConfigVersion"));
		assertEquals(true, config.get("SneakingOnly"));
		assertEquals(60, config.get("EggExplosionDelay"));
		assertEquals(15, config.get("CustomgrenadeEffect"));
		GrenadeCraft plugin = (GrenadeCraft) console.plugin;
		// assertSame checks that the plug-in holds the very WorldGuard and economy objects the
		// console set up, not equal copies.
		assertSame(console.worldGuard, plugin.wg);
		assertSame(console.economy, plugin.econ);
	}

	@Test
	void grenadeCommandGivesGrenades() throws Exception {
		start(null);
		play("/grenade egg 2", "/grenade snowball 1", "/grenade firecharge 1", "/grenade custom 1", "/grenade custom 1 18", "/grenade egg abc", "/grenade egg");
		assertEquals("EGG x2 (durability 25565)", held(0).toString());
		assertEquals("SNOW_BALL x1 (durability 25565)", held(1).toString());
		assertEquals("FIREBALL x1 (durability 25565)", held(2).toString());
		assertEquals("CLAY_BALL x1 (durability 25574)", held(3).toString());
		assertEquals("CLAY_BALL x1 (durability 25577)", held(4).toString());
		assertEquals(1, saw("[to Steve] abc isn't a Number.."));
		assertEquals(2, saw("[to Steve] /grenade egg|snowball|firecharge|custom AMOUNT [EFFECT]"));
	}

	@Test
	void eggGrenadeExplodesAfterDelayOutsideWorldGuardRegions() throws Exception {
		start("EggExplosionDelay: 30\nEggExplosionPower: 4\n");
		play("/grenade egg 3", "sneak", "click", "wait 29");
		assertEquals(0, saw("explosion"));
		play("wait 1");
		// The egg stays at Steve's eye height, 64 + 1.62 = 65.62, printed as 65.6, because
		// entities in this world never move.
		assertEquals(1, saw("explosion of power 4.0 at 0.5 65.6 0.5"));
		// Inside the region a throw gives no explosion until EggExplosionInWG-Protection is true,
		// so the count goes 1, 1, then 2.
		play("region", "click", "wait 30");
		assertEquals(1, saw("explosion"));
		console.plugin.getConfig().set("EggExplosionInWG-Protection", true);
		play("click", "wait 30");
		assertEquals(2, saw("explosion"));
	}

	@Test
	void snowballGrenadeStrikesLightningAfterDelay() throws Exception {
		start(null);
		play("/grenade snowball 1", "sneak", "click", "wait 59");
		assertEquals(0, saw("lightning"));
		play("wait 1");
		assertEquals(1, saw("lightning at 0.5 65.6 0.5"));
	}

	@Test
	void fireChargeGrenadeSetsTheAirAroundOnFire() throws Exception {
		start(null);
		play("/grenade firecharge 1", "sneak", "click", "wait 74");
		assertEquals(Material.AIR, world.getBlockAt(0, 65, 0).getType());
		play("wait 1");
		assertEquals(Material.FIRE, world.getBlockAt(0, 65, 0).getType());
		// Fire also reaches -3 64 -4, away from the landing block, while 0 63 0 lies below ground
		// level 64 and stays grass.
		assertEquals(Material.FIRE, world.getBlockAt(-3, 64, -4).getType());
		assertEquals(Material.GRASS, world.getBlockAt(0, 63, 0).getType());
		assertEquals(1, saw("removed FIREBALL"));
	}

	@Test
	void slimeballGrenadeSmokesUntilRemoved() throws Exception {
		start(null);
		play("give slime_ball 1 25565", "sneak", "click");
		int most = 0;
		// Ticks 1 to 459 run one at a time, and the counters are cleared each tick, so most holds
		// the largest count within a single tick.
		for (int tick = 1; tick < 460; tick++) {
			world.getCounted().clear();
			play("wait 1");
			most = Math.max(most, world.getCounted().getOrDefault("SMOKE", 0));
		}
		// the smoker's cloud at its largest: 6 by 3 by 6 blocks of air
		assertTrue(most >= 108, "most smoke in a tick: " + most);
		assertEquals(0, saw("removed"));
		// The 460th tick after the click removes the slime ball, and the thousand ticks after it
		// must play no effect at all.
		play("wait 1");
		assertEquals(1, saw("removed SLIME_BALL"));
		world.getCounted().clear();
		play("wait 1000");
		assertTrue(world.getCounted().isEmpty(), "smoke after the removal: " + world.getCounted());
	}

	@Test
	void customGrenadeGivesItsEffectUntilRemoved() throws Exception {
		start("CustomgrenadeBlindnessPower: 3\n");
		play("/grenade custom 1", "sneak", "click", "wait 60");
		assertTrue(steve.getActivePotionEffects().isEmpty());
		play("wait 1");
		assertTrue(got(PotionEffectType.BLINDNESS, 3));
		// No effect through tick 60 and blindness at tick 61; the removal comes at tick 180, which
		// is 60 + 1 + 118 + 1.
		play("wait 118");
		assertEquals(0, saw("removed"));
		play("wait 1");
		assertEquals(1, saw("removed CLAY_BALL"));
	}

	@Test
	void eachThrowIsPaidAndNoneWithoutTheMoney() throws Exception {
		start("EconomyAmountEgg: 20\n");
		play("/grenade egg 2", "sneak", "click");
		// One paid throw at 20 leaves 10, so the starting balance is 30.
		assertEquals(10, console.economy.getBalance("Steve"));
		// The second throw costs 20 against a balance of 10, so the withdrawal fails, nothing
		// drops and the second egg stays in hand.
		play("click");
		assertEquals(1, saw("[to Steve] \u00a74You don't have \u00a7l20 Money"));
		assertEquals(1, saw("dropped"));
		assertEquals(1, held(0).getAmount());
		assertEquals(10, console.economy.getBalance("Steve"));
	}

	// with no economy behind Vault, EconomyUse disables the plug-in at the start; without EconomyUse it throws for free
	@Test
	void noEconomyLeavesOnlyUnpaidThrows() throws Exception {
		// Each pass gets its own folder and Server, and world is reassigned so that saw reads only
		// that server's records.
		for (boolean pay : new boolean[] { true, false }) {
			File serverRoot = new File(root, "" + pay);
			File file = new File(serverRoot, "plugins/GrenadeCraft/config.yml");
			file.getParentFile().mkdirs();
			Files.writeString(file.toPath(), "EconomyUse: " + pay + "\n");
			Server server = new Server(serverRoot);
			server.loadPlugin();
			Player alex = server.join("Alex", true);
			world = alex.getWorld();
			alex.getInventory().addItem(new ItemStack(Material.EGG, 1, (short) 25565));
			alex.setSneaking(true);
			server.click(alex);
			assertEquals(pay ? 0 : 1, saw("dropped"));
		}
	}

	@Test
	void sneakingOnlyRule() throws Exception {
		start(null);
		// Without sneaking, the default SneakingOnly of true blocks the throw.
		play("/grenade egg 2", "click");
		assertEquals(0, saw("dropped"));
		console.plugin.getConfig().set("SneakingOnly", false);
		play("click");
		assertEquals(1, saw("dropped"));
	}

	@Test
	void durabilityUseRule() throws Exception {
		start(null);
		// An egg given without the grenade durability is not thrown while DurabilityUse is on.
		play("give egg 1", "sneak", "click");
		assertEquals(0, saw("dropped"));
		console.plugin.getConfig().set("DurabilityUse", false);
		play("click");
		assertEquals(1, saw("dropped EGG"));
		// any custom grenade material gives the configured effect to the player beside it
		play("give clay_ball 1", "click", "wait 61");
		assertTrue(got(PotionEffectType.BLINDNESS, 1));
	}

	@Test
	void noThrowWithoutPermission() throws Exception {
		start(null);
		// A non-op player has no permissions on this server, so the throw is refused.
		Player alex = console.server.join("Alex", false);
		alex.getInventory().addItem(new ItemStack(Material.EGG, 1, (short) 25565));
		alex.setSneaking(true);
		console.server.click(alex);
		assertEquals(0, saw("dropped"));
	}

	@Test
	void noBlockBreakingWithGrenadeInHand() throws Exception {
		start("PreventBlockbreakingWithGrenadesInHand: true\n");
		// Both eggs sit in slot 0, so slot 1 is empty and its break goes through; each break hits
		// the block under the feet, 0 63 0.
		play("/grenade egg 2", "break");
		assertEquals(1, saw("Steve could not break GRASS at 0 63 0"));
		assertEquals(Material.GRASS, world.getBlockAt(0, 63, 0).getType());
		play("hold 1", "break");
		assertEquals(Material.AIR, world.getBlockAt(0, 63, 0).getType());
		play("hold 0", "sneak", "click");
		assertEquals(1, saw("dropped"));
	}

	@Test
	void theLastGrenadeEmptiesTheHand() throws Exception {
		start(null);
		// With one egg, the throw empties the hand, and a click with nothing in hand drops nothing
		// more.
		play("/grenade egg 1", "sneak", "click");
		assertEquals(Material.AIR, steve.getItemInHand().getType());
		play("click");
		assertEquals(1, saw("dropped"));
	}

	@Test
	void weaknessAndPoisonCodesThrowWithTheirOwnPower() throws Exception {
		start("CustomgrenadeWeaknessPower: 2\nCustomgrenadePoisonPower: 3\n");
		// Slot 0 gets the weakness code and slot 1 the poison one, each thrown after switching to
		// it.
		play("/grenade custom 1 18", "/grenade custom 1 19", "sneak", "click", "hold 1", "click", "wait 61");
		assertTrue(got(PotionEffectType.WEAKNESS, 2));
		assertTrue(got(PotionEffectType.POISON, 3));
	}
}
