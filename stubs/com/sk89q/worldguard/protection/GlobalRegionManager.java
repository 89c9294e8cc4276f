// Stand-in for WorldGuard's region managers of all worlds, one for each world.
package com.sk89q.worldguard.protection;

import java.util.HashMap;
import java.util.Map;

import com.sk89q.worldguard.protection.managers.RegionManager;

import org.bukkit.World;

public class GlobalRegionManager {
	private final Map<String, RegionManager> managers = new HashMap<>();

	public RegionManager get(World world) {
		return managers.computeIfAbsent(world.getName(), name -> new RegionManager());
	}
}
