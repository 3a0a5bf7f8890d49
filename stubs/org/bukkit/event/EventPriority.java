// Stand-in for the Bukkit API, written for this project from how the plugin calls it; not Bukkit.
package org.bukkit.event;

public enum EventPriority {
	NORMAL
}
