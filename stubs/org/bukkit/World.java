// Stand-in for a Minecraft world: flat ground (solid below groundLevel, air above) and the entities in it.
// It records what happens in it: explosions, lightning and particle effects are reported, not simulated.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public class World {
	private final String name;
	private final int groundLevel;
	private final Map<List<Integer>, Block> blocks = new HashMap<>();
	private final List<Entity> entities = new ArrayList<>();
	private final List<String> recorded = new ArrayList<>();
	private final Map<String, Integer> counted = new TreeMap<>();

	public World(String name, int groundLevel) {
		this.name = name;
		this.groundLevel = groundLevel;
	}

	public String getName() {
		return name;
	}

	public Block getBlockAt(int x, int y, int z) {
		return blocks.computeIfAbsent(List.of(x, y, z), key -> new Block(this, x, y, z, y < groundLevel ? Material.GRASS : Material.AIR));
	}

	public List<Entity> getEntities() {
		return entities;
	}

	public Item dropItem(Location location, ItemStack item) {
		record("dropped " + item + " at " + location);
		return new Item(location, item);
	}

	public <T> void playEffect(Location location, Effect effect, T data) {
		count(effect.name());
	}

	public void strikeLightning(Location location) {
		record("lightning at " + location);
	}

	public void createExplosion(Location location, float power, boolean setFire) {
		record("explosion of power " + power + (setFire ? " with fire" : "") + " at " + location);
	}

	// what happened, a line each
	public List<String> getRecorded() {
		return recorded;
	}

	// what happens too often for a line each, counted by kind
	public Map<String, Integer> getCounted() {
		return counted;
	}

	public void record(String line) {
		recorded.add(line);
	}

	public void count(String kind) {
		counted.merge(kind, 1, Integer::sum);
	}
}
