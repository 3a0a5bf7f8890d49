// Stand-in for the Bukkit API, written for this project from how the plugin calls it; not Bukkit.
package org.bukkit;

public enum ChatColor {
	GREEN('a'), YELLOW('e'), RED('c'), WHITE('f');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	/** The colour code that a client reads in chat text. */
	@Override
	public String toString() {
		return "\u00a7" + code;
	}
}
