// Stand-in for Bukkit's click actions: the ones GrenadeCraft throws on.
package org.bukkit.event.block;

public enum Action {
	LEFT_CLICK_AIR, LEFT_CLICK_BLOCK
}
