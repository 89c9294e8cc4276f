/*
 * Repeating task that plays smoke in the air blocks near a fixed block position. The cloud grows
 * for six runs, then shrinks back, and the task then cancels itself. setPid must receive the
 * scheduler's task id before the size returns to zero.
 */
package com.torvanix.GrenadeCraft;

import org.bukkit.Bukkit;
import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;

public class GrenadeCraftSmoker implements Runnable {
	private final String world;
	private final int x, y, z;
	private int size = 0;
	private boolean shrinking = false;
	private int pid;

	public GrenadeCraftSmoker(Location loc) {
		this.world = loc.getWorld().getName();
		this.x = loc.getBlockX();
		this.y = loc.getBlockY();
		this.z = loc.getBlockZ();
	}

	public void setPid(int pid) {
		this.pid = pid;
	}

	@Override
	public void run() {
		World world = Bukkit.getWorld(this.world);
		if (!shrinking) {
			// Size climbs from 1 to 6, then falls from 5 to 0. At 0 the task cancels itself, and
			// that last run plays no smoke because half is 0.
			if (++size > 5)
				shrinking = true;
		} else if (--size == 0) {
			shrinking = false;
			Bukkit.getScheduler().cancelTask(pid);
		}
		// With half at 1 the loops cover one block. With half at 3 they cover 6 by 3 by 6 blocks,
		// from the origin's layer upward.
		int half = size / 2;
		for (int x = this.x - half; x < this.x + half; x++) {
			for (int y = this.y; y < this.y + half; y++) {
				for (int z = this.z - half; z < this.z + half; z++) {
					Block block = world.getBlockAt(x, y, z);
					if (block.getType() == Material.AIR) {
						world.playEffect(block.getLocation(), Effect.SMOKE, BlockFace.UP);
					}
				}
			}
		}
	}
}
