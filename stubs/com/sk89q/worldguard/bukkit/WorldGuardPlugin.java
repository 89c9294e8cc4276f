// Stand-in for the WorldGuard plug-in: the regions of each world, loaded as the plug-in "WorldGuard".
package com.sk89q.worldguard.bukkit;

import com.sk89q.worldguard.protection.GlobalRegionManager;

import org.bukkit.plugin.Plugin;

public class WorldGuardPlugin implements Plugin {
	private final GlobalRegionManager regionManager = new GlobalRegionManager();

	public GlobalRegionManager getGlobalRegionManager() {
		return regionManager;
	}
}
