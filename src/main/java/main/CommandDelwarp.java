/*
 * Removes a named warp from the warps section of the plugin config and saves it straight away.
 * Console senders may delete any warp without a permission check and get plain-text replies with a
 * true return; players need the delwarp permission and get coloured messages.
 */
package main;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class CommandDelwarp implements CommandExecutor {

	private myTeleporter plugin;

	public CommandDelwarp(myTeleporter plugin) {
		this.plugin = plugin;
	}

	public boolean onCommand(final CommandSender sender, Command cmd,
			String cmdLabel, String[] args) {
		if (cmd.getName().equalsIgnoreCase("delwarp")) {

			FileConfiguration cfg = plugin.getConfig();

			if (!(sender instanceof Player)) {
				if (args.length != 1) {
					sender.sendMessage("usage: delwarp <warpname>");
					return true;
				} else {
					// Dotted names are refused so the lookup only matches a direct child of warps,
					// never a nested key such as a warp's world field.
					if (!args[0].contains(".") && cfg.contains("warps." + args[0])) {
						cfg.set("warps." + args[0], null);
						plugin.saveConfig();
						sender.sendMessage("Warp " + args[0] + " deleted.");
					} else {
						sender.sendMessage("Warp " + args[0]
								+ " don't exists.");
						return true;
					}
					return true;
				}
			} else {

				final Player p = (Player) sender;

				// For players, bad arguments, a missing warp and a missing permission all return
				// false, so Bukkit also shows the usage text.
				if (p.hasPermission("myTeleporter.delwarp")) {
					if (args.length != 1) {
						return false;
					} else {
						if (!args[0].contains(".") && cfg.contains("warps." + args[0])) {
							cfg.set("warps." + args[0], null);
							plugin.saveConfig();
							p.sendMessage(ChatColor.GREEN + "Warp "
									+ ChatColor.YELLOW + args[0]
									+ ChatColor.GREEN + " deleted.");
						} else {
							p.sendMessage(ChatColor.RED + "Warp "
									+ ChatColor.YELLOW + args[0]
									+ ChatColor.RED + " don't exists.");
							return false;
						}
						return true;
					}
				} else {
					return false;
				}
			}
		}
		return false;
	}
}
