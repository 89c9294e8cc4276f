// Stand-in for Bukkit's chat colours: Minecraft's formatting codes.
package org.bukkit;

public enum ChatColor {
	DARK_RED('4'), BOLD('l');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00a7" + code;
	}
}
