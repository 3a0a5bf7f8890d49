// Stand-in for the Bukkit API, written for this project from how the plugin calls it; not Bukkit.
package org.bukkit.command;

public class Command {

	private final String name;

	public Command(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
