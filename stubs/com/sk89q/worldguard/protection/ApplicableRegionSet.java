// Stand-in for WorldGuard's set of the regions that contain a point.
package com.sk89q.worldguard.protection;

import java.util.ArrayList;

import com.sk89q.worldguard.protection.regions.ProtectedCuboidRegion;

public class ApplicableRegionSet extends ArrayList<ProtectedCuboidRegion> {
}
