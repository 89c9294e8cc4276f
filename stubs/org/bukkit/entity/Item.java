// Stand-in for a dropped item in the stand-in world.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;

public class Item extends Entity {
	private final ItemStack stack;

	public Item(Location location, ItemStack stack) {
		super(location);
		this.stack = stack;
	}

	// nobody picks items up in the stand-in world
	public void setPickupDelay(int ticks) {
	}

	@Override
	public String toString() {
		return stack.toString();
	}
}
