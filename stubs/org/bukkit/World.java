// Stand-in for the Bukkit API, written for this project from how the plugin calls it; not Bukkit.
package org.bukkit;

public class World {

	private final String name;

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
