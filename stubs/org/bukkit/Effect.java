// Stand-in for Bukkit's particle and sound effects: the ones GrenadeCraft plays.
package org.bukkit;

public enum Effect {
	SMOKE, CLICK2, POTION_BREAK, MOBSPAWNER_FLAMES
}
