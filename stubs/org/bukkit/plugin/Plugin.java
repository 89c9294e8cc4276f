// Stand-in for Bukkit's Plugin: what the plug-in manager holds by name, and disables.
package org.bukkit.plugin;

public interface Plugin {
	default void onDisable() {
	}
}
