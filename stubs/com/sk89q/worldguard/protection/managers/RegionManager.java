// Stand-in for WorldGuard's regions of one world.
package com.sk89q.worldguard.protection.managers;

import java.util.ArrayList;
import java.util.List;

import com.sk89q.worldedit.Vector;
import com.sk89q.worldguard.protection.ApplicableRegionSet;
import com.sk89q.worldguard.protection.regions.ProtectedCuboidRegion;

public class RegionManager {
	private final List<ProtectedCuboidRegion> regions = new ArrayList<>();

	public void addRegion(ProtectedCuboidRegion region) {
		regions.add(region);
	}

	// the regions that contain the point
	public ApplicableRegionSet getApplicableRegions(Vector point) {
		ApplicableRegionSet set = new ApplicableRegionSet();
		for (ProtectedCuboidRegion region : regions) {
			if (region.contains(point)) {
				set.add(region);
			}
		}
		return set;
	}
}
