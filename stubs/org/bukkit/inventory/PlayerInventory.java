// Stand-in for a player's inventory: 36 slots of up to 64, the first 9 the hotbar, one of them held.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.entity.Player;

public class PlayerInventory {
	private final Player owner;
	private final ItemStack[] slots = new ItemStack[36];
	private int held;

	public PlayerInventory(Player owner) {
		this.owner = owner;
	}

	// fills the stacks of the same kind first, then empty slots
	public void addItem(ItemStack... items) {
		for (ItemStack item : items) {
			int left = item.getAmount();
			for (int pass = 0; pass < 2; pass++) {
				for (int i = 0; i < slots.length && left > 0; i++) {
					if (pass == 0 && slots[i] != null && slots[i].isSimilar(item)) {
						int added = Math.min(left, 64 - slots[i].getAmount());
						slots[i].setAmount(slots[i].getAmount() + added);
						left -= added;
					} else if (pass == 1 && slots[i] == null) {
						slots[i] = new ItemStack(item.getType(), Math.min(left, 64), item.getDurability());
						left -= slots[i].getAmount();
					}
				}
			}
			owner.getWorld().record(owner + " was given " + item);
		}
	}

	// an empty hand holds AIR
	public ItemStack getItemInHand() {
		return slots[held] == null ? new ItemStack(Material.AIR, 0, (short) 0) : slots[held];
	}

	public void setItemInHand(ItemStack item) {
		slots[held] = item;
	}

	public void setHeldItemSlot(int slot) {
		held = slot;
	}
}
