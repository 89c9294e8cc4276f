// Stand-in for Bukkit's event priorities, in the order handlers are called.
package org.bukkit.event;

public enum EventPriority {
	NORMAL, HIGHEST
}
