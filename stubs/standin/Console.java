// Stand-in for a Minecraft server's console with one player at it: it starts the stand-in Server with WorldGuard
// and Vault (an economy in which each account starts with 30 Money), loads GrenadeCraft from its plugin.yml, joins
// the player Steve (an op, on the ground) and reads that player's input from standard input until it ends,
// printing what happens.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.List;

import com.sk89q.worldedit.Vector;
import com.sk89q.worldguard.bukkit.WorldGuardPlugin;
import com.sk89q.worldguard.protection.regions.ProtectedCuboidRegion;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public class Console {
	public final Server server;
	public final WorldGuardPlugin worldGuard = new WorldGuardPlugin();
	public final Economy economy = new Economy(30);
	public final JavaPlugin plugin;
	public final Player player;

	// root: the server's folder, where plugins/GrenadeCraft/config.yml is kept
	public Console(File root) throws Exception {
		server = new Server(root);
		server.getPluginManager().addPlugin("WorldGuard", worldGuard);
		server.getPluginManager().addPlugin("Vault", new Plugin() {
		});
		server.getServicesManager().register(Economy.class, economy);
		plugin = server.loadPlugin();
		player = server.join("Steve", true);
	}

	// one line of the player's input
	public void input(String line) {
		String[] words = line.trim().split(" +");
		if (line.startsWith("/")) {
			server.dispatch(player, line);
			return;
		}
		switch (words[0]) {
		case "give" -> player.getInventory().addItem(new ItemStack(Material.valueOf(words[1].toUpperCase()), Integer.parseInt(words[2]), words.length > 3 ? Short.parseShort(words[3]) : 0));
		case "sneak" -> player.setSneaking(true);
		case "unsneak" -> player.setSneaking(false);
		case "hold" -> player.getInventory().setHeldItemSlot(Integer.parseInt(words[1]));
		case "click" -> server.click(player);
		case "break" -> server.breakBlock(player);
		case "region" -> {
			Location at = player.getLocation();
			ProtectedCuboidRegion region = new ProtectedCuboidRegion(new Vector(at.getX() - 10, 0, at.getZ() - 10), new Vector(at.getX() + 10, 255, at.getZ() + 10));
			worldGuard.getGlobalRegionManager().get(player.getWorld()).addRegion(region);
			player.getWorld().record("WorldGuard " + region);
		}
		case "wait" -> server.tick(Integer.parseInt(words[1]));
		default -> player.getWorld().record("unknown input: " + line);
		}
	}

	public static void main(String[] args) throws Exception {
		Console console = new Console(new File("."));
		World world = console.player.getWorld();
		List<String> recorded = world.getRecorded();
		int shown = 0;
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			if (line.isBlank()) {
				continue;
			}
			System.out.println("> " + line);
			try {
				console.input(line);
			} catch (RuntimeException e) {
				System.out.println("error: " + e);
			}
			for (; shown < recorded.size(); shown++) {
				System.out.println(recorded.get(shown));
			}
			if (!world.getCounted().isEmpty()) {
				System.out.println("counted: " + world.getCounted());
				world.getCounted().clear();
			}
		}
	}
}
