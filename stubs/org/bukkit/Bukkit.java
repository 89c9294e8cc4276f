// Stand-in for Bukkit's static access to the running server (the stand-in Server).
package org.bukkit;

public final class Bukkit {
	private static Server server;

	static void setServer(Server server) {
		Bukkit.server = server;
	}

	public static World getWorld(String name) {
		return server.getWorld(name);
	}
}
