// Stand-in for the Bukkit API, written for this project from how the plugin calls it; not Bukkit.
package org.bukkit.entity;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public class Player extends CommandSender {

	private final Set<String> permissions;
	private Location location;

	public Player(String name, Collection<String> permissions, Location location) {
		super(name);
		this.permissions = new HashSet<String>(permissions);
		this.location = location;
	}

	/**
	 * Bukkit also counts op status and permission defaults.
	 */
	public boolean hasPermission(String permission) {
		return permissions.contains(permission);
	}

	/** A copy, so that a position kept by the caller does not follow the player. */
	public Location getLocation() {
		Location copy = new Location(location.getWorld(), location.getX(), location.getY(), location.getZ());
		copy.setYaw(location.getYaw());
		copy.setPitch(location.getPitch());
		return copy;
	}

	public World getWorld() {
		return location.getWorld();
	}

	public boolean teleport(Location location) {
		this.location = location;
		return true;
	}
}
