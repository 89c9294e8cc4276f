// Stand-in for Bukkit's Plugin: what the plug-in manager holds by name.
package org.bukkit.plugin;

public interface Plugin {
}
