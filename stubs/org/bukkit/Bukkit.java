// Stand-in for the Bukkit API, written for this project from how the plugin calls it; not Bukkit.
package org.bukkit;

public final class Bukkit {

	static Server server;

	/** The loaded world of that name, or null. */
	public static World getWorld(String name) {
		return server.worlds.get(name);
	}
}
