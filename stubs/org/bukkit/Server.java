// Stand-in for the Minecraft server behind the Bukkit API: it loads a plug-in from plugin.yml the way a server
// does, runs the scheduler's ticks, holds one flat world and its players, and hands on what a player types,
// clicks and breaks as commands and events.
package org.bukkit;

import java.io.File;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {
	private final File root;
	private final PluginManager pluginManager = new PluginManager();
	private final ServicesManager servicesManager = new ServicesManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final Map<String, Command> commands = new HashMap<>();
	private final World world = new World("world", 64);

	// root: the server's folder, which holds plugins/<name>/
	public Server(File root) {
		this.root = root;
		Bukkit.setServer(this);
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public ServicesManager getServicesManager() {
		return servicesManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public World getWorld(String name) {
		return world.getName().equals(name) ? world : null;
	}

	public Command getPluginCommand(String name) {
		return commands.get(name);
	}

	// reads plugin.yml from the class path, creates its main class and enables it
	@SuppressWarnings("unchecked")
	public JavaPlugin loadPlugin() throws Exception {
		Map<String, Object> yml;
		try (InputStream in = getClass().getClassLoader().getResourceAsStream("plugin.yml")) {
			yml = new Yaml().load(in);
		}
		PluginDescriptionFile description = new PluginDescriptionFile(yml);
		Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) yml.getOrDefault("commands", Map.of());
		declared.forEach((name, command) -> commands.put(name, new Command((String) command.get("usage"))));
		JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
		plugin.init(this, description, new File(root, "plugins/" + description.getName()));
		pluginManager.addPlugin(description.getName(), plugin);
		plugin.onEnable();
		return plugin;
	}

	// a player joins, standing on the ground at 0 0 and facing south
	public Player join(String name, boolean op) {
		return new Player(name, op, new Location(world, 0.5, 64, 0.5, 0, 0));
	}

	// a chat line that starts with / goes to its command; the usage is shown when the command answers false
	public void dispatch(Player player, String line) {
		String[] words = line.substring(1).split(" +");
		Command command = commands.get(words[0].toLowerCase());
		if (command == null) {
			player.sendMessage("Unknown command");
		} else if (!command.execute(player, words[0], Arrays.copyOfRange(words, 1, words.length))) {
			player.sendMessage(command.getUsage().replace("<command>", words[0]));
		}
	}

	public void click(Player player) {
		pluginManager.callEvent(new PlayerInteractEvent(player, Action.LEFT_CLICK_AIR));
	}

	// the player breaks the block under its feet, unless a listener cancels it
	public void breakBlock(Player player) {
		Location at = player.getLocation();
		Block block = world.getBlockAt(at.getBlockX(), at.getBlockY() - 1, at.getBlockZ());
		BlockBreakEvent event = new BlockBreakEvent(player);
		pluginManager.callEvent(event);
		if (event.isCancelled()) {
			world.record(player + " could not break " + block);
		} else {
			world.record(player + " broke " + block);
			block.setType(Material.AIR);
		}
	}

	public void tick(int ticks) {
		for (int i = 0; i < ticks; i++) {
			scheduler.tick();
		}
	}
}
