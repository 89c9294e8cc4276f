// Stand-in for a player: name, op, sneaking, an inventory with a held slot, eye location, messages.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class Player extends LivingEntity implements CommandSender {
	private final String name;
	private final boolean op;
	private final PlayerInventory inventory = new PlayerInventory(this);
	private boolean sneaking;

	public Player(String name, boolean op, Location location) {
		super(location);
		this.name = name;
		this.op = op;
	}

	public String getName() {
		return name;
	}

	// no permissions plug-in here: an op has every permission, any other player none
	public boolean hasPermission(String permission) {
		return op;
	}

	public boolean isSneaking() {
		return sneaking;
	}

	public void setSneaking(boolean sneaking) {
		this.sneaking = sneaking;
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	public ItemStack getItemInHand() {
		return inventory.getItemInHand();
	}

	public void setItemInHand(ItemStack item) {
		inventory.setItemInHand(item);
	}

	public Location getEyeLocation() {
		Location at = getLocation();
		return new Location(getWorld(), at.getX(), at.getY() + 1.62, at.getZ(), at.getYaw(), at.getPitch());
	}

	@Override
	public void sendMessage(String message) {
		getWorld().record("[to " + name + "] " + message);
	}

	@Override
	public String toString() {
		return name;
	}
}
