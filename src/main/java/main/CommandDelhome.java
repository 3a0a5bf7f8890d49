/*
 * Deletes one named home of the calling player from homes.<player>.<name> in the plugin config and
 * saves the file at once. Only players with the multihome permission can use it; console senders
 * get a fixed reply.
 */
package main;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class CommandDelhome implements CommandExecutor {

	private myTeleporter plugin;

	public CommandDelhome(myTeleporter plugin) {
		this.plugin = plugin;
	}

	public boolean onCommand(final CommandSender sender, Command cmd,
			String cmdLabel, String[] args) {

		if (cmd.getName().equalsIgnoreCase("delhome")) {

			if (!(sender instanceof Player)) {
				sender.sendMessage("This command can only be run by a player.");
				return true;
			}

			final Player p = (Player) sender;

			// Without the permission, returning false makes Bukkit print the command's usage text
			// instead of a denial message.
			if (p.hasPermission("myTeleporter.multihome")) {
				if (args.length != 1) {
					return false;
				} else {
					FileConfiguration cfg = plugin.getConfig();
					// Refusing dotted names keeps the lookup to a direct child of the player's
					// section rather than a nested key.
					if (!args[0].contains(".") && cfg.contains("homes." + p.getName() + "." + args[0])) {
						cfg.set("homes." + p.getName() + "." + args[0], null);
						plugin.saveConfig();
						p.sendMessage(ChatColor.GREEN + "Home "
								+ ChatColor.YELLOW + args[0] + ChatColor.GREEN
								+ " deleted.");
					} else {
						p.sendMessage(ChatColor.RED + "Home "
								+ ChatColor.YELLOW + args[0] + ChatColor.RED
								+ " don't exists.");
						return false;
					}
					return true;
				}
			} else {
				return false;
			}
		}
		return false;
	}
}
