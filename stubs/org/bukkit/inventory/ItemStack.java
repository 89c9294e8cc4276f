// Stand-in for Bukkit's ItemStack: a material, an amount and a durability.
package org.bukkit.inventory;

import org.bukkit.Material;

public class ItemStack {
	private final Material type;
	private final short durability;
	private int amount;

	public ItemStack(Material type, int amount, short durability) {
		this.type = type;
		this.amount = amount;
		this.durability = durability;
	}

	public ItemStack(ItemStack stack) {
		this(stack.type, stack.amount, stack.durability);
	}

	public Material getType() {
		return type;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public short getDurability() {
		return durability;
	}

	/**
	 * A null stack throws here, unlike Bukkit, which returns false.
	 */
	public boolean isSimilar(ItemStack stack) {
		return stack.type == type && stack.durability == durability;
	}

	@Override
	public String toString() {
		return type + " x" + amount + (durability != 0 ? " (durability " + durability + ")" : "");
	}
}
