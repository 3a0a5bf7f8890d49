/*
 * Lists the keys of the calling player's home section as a single coloured, comma-separated line
 * ending in a full stop, for players with the multihome permission.
 */
package main;

import java.util.Set;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandHomelist implements CommandExecutor {

	private myTeleporter plugin;

	public CommandHomelist(myTeleporter plugin) {
		this.plugin = plugin;
	}

	public boolean onCommand(CommandSender sender, Command cmd,
			String cmdLabel, String[] args) {
		if (cmd.getName().equalsIgnoreCase("homelist")) {

			if (!(sender instanceof Player)) {
				sender.sendMessage("This command can only be run by a player.");
				return true;
			}

			Player p = (Player) sender;

			if (p.hasPermission("myTeleporter.multihome")) {
				if (args.length != 0) {
					return false;
				}
				try {
					String list = "";
					// When the player has no homes section, getConfigurationSection returns null
					// and the chained getKeys throws, which the catch below turns into the
					// no-homes message.
					Set<?> einzel = plugin.getConfig()
							.getConfigurationSection("homes." + p.getName())
							.getKeys(false);
					Object[] gesamt = einzel.toArray();
					for (int i = 0; i < gesamt.length; i++) {
						// Example: keys a, b and c give a, b, c. with each name in yellow and the
						// separators in white.
						if (i + 1 == gesamt.length) {
							list = list + ChatColor.YELLOW + gesamt[i]
									+ ChatColor.WHITE + ".";
						} else {
							list = list + ChatColor.YELLOW + gesamt[i]
									+ ChatColor.WHITE + ", ";
						}
					}
					// list is still the initial empty literal only when the section exists but
					// holds no keys.
					if (list == "") {
						p.sendMessage(ChatColor.RED + "No homes found.");
						return true;
					}
					p.sendMessage(ChatColor.GREEN + "Your homes"
							+ ChatColor.WHITE + ": " + list);
					return true;

				} catch (NullPointerException e) {
					p.sendMessage(ChatColor.RED + "No homes found.");
					return true;
				}
			} else {
				return false;
			}
		}
		return false;
	}
}
