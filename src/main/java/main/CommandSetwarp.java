/*
 * Saves the calling player's current world, position, yaw and pitch as a named warp under
 * warps.<name> in the plugin config and writes the file at once. Only players with the setwarp
 * permission may use it; an existing warp of the same name is overwritten without notice.
 */
package main;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class CommandSetwarp implements CommandExecutor {

	private myTeleporter plugin;

	public CommandSetwarp(myTeleporter plugin) {
		this.plugin = plugin;
	}

	public boolean onCommand(CommandSender sender, Command cmd,
			String cmdLabel, String[] args) {
		if (cmd.getName().equalsIgnoreCase("setwarp")) {

			if (!(sender instanceof Player)) {
				sender.sendMessage("This command can only be run by a player.");
				return true;
			}

			Player p = (Player) sender;

			if (p.hasPermission("myTeleporter.setwarp")) {

				if (args.length != 1) {
					// Returning false here and on a missing permission makes Bukkit show the
					// command's usage text.
					return false;
				}

				FileConfiguration cfg = plugin.getConfig();

				// The warp name is used directly as a config path part, so a name containing a dot
				// would create nested sections.
				if (args[0].contains(".")) {
					p.sendMessage(ChatColor.RED + "Warp names can't contain a dot.");
					return true;
				}

				Location loc = p.getLocation();
				// These six set calls only change the in-memory config; nothing reaches disk until
				// saveConfig below.
				cfg.set("warps." + args[0] + ".world", p.getWorld().getName());
				cfg.set("warps." + args[0] + ".x", loc.getX());
				cfg.set("warps." + args[0] + ".y", loc.getY());
				cfg.set("warps." + args[0] + ".z", loc.getZ());
				cfg.set("warps." + args[0] + ".yaw", loc.getYaw());
				cfg.set("warps." + args[0] + ".pitch", loc.getPitch());
				plugin.saveConfig();
				p.sendMessage(ChatColor.GREEN + "Warp " + ChatColor.YELLOW
						+ args[0] + ChatColor.GREEN + " created.");
				return true;

			} else {
				return false;
			}

		}
		return false;
	}
}
