// Stand-in for a WorldGuard region: the cuboid between two corners.
package com.sk89q.worldguard.protection.regions;

import com.sk89q.worldedit.Vector;

public class ProtectedCuboidRegion {
	private final Vector min, max;

	public ProtectedCuboidRegion(Vector min, Vector max) {
		this.min = min;
		this.max = max;
	}

	/**
	 * Exact comparison; WorldGuard also counts the whole max block inside.
	 */
	public boolean contains(Vector point) {
		return point.getX() >= min.getX() && point.getX() <= max.getX() && point.getY() >= min.getY() && point.getY() <= max.getY()
				&& point.getZ() >= min.getZ() && point.getZ() <= max.getZ();
	}

	@Override
	public String toString() {
		return "region from " + min + " to " + max;
	}
}
