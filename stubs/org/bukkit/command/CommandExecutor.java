// Stand-in for the Bukkit API, written for this project from how the plugin calls it; not Bukkit.
package org.bukkit.command;

public interface CommandExecutor {

	/** Returns false when the sender should be shown the command's usage. */
	boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
