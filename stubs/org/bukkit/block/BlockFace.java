// Stand-in for Bukkit's block faces: the one GrenadeCraft's smoke rises to.
package org.bukkit.block;

public enum BlockFace {
	UP
}
