/*
 * Stores the player's current world name, coordinates, yaw and pitch as a home under
 * homes.<player>.<name> and saves the config immediately. Single-home players always write the
 * fixed name home and may overwrite it freely; multihome players pass a name, which may not
 * contain a dot. Overwriting an existing named home skips the limit check, while a new name is
 * refused once the player already holds as many homes as Home.Maximum-Allowed-Homes allows.
 */
package main;

import java.util.Set;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class CommandSethome implements CommandExecutor {

	private myTeleporter plugin;

	public CommandSethome(myTeleporter plugin) {
		this.plugin = plugin;
	}

	public boolean onCommand(final CommandSender sender, Command cmd,
			String cmdLabel, String[] args) {

		if (cmd.getName().equalsIgnoreCase("sethome")) {

			if (!(sender instanceof Player)) {
				sender.sendMessage("This command can only be run by a player.");
				return true;
			}

			Player p = (Player) sender;

			FileConfiguration cfg = plugin.getConfig();

			// The single-home permission wins when a player holds both, so such a player can only
			// set the fixed home.
			if (p.hasPermission("myTeleporter.singlehome")) {

				if (args.length != 0) {
					p.sendMessage("/sethome");
					return true;
				}

				Location loc = p.getLocation();
				// Yaw and pitch are stored as floats; the home command reads them back as doubles
				// and casts them to float again.
				cfg.set("homes." + p.getName() + ".home" + ".world", p
						.getWorld().getName());
				cfg.set("homes." + p.getName() + ".home" + ".x", loc.getX());
				cfg.set("homes." + p.getName() + ".home" + ".y", loc.getY());
				cfg.set("homes." + p.getName() + ".home" + ".z", loc.getZ());
				cfg.set("homes." + p.getName() + ".home" + ".yaw", loc.getYaw());
				cfg.set("homes." + p.getName() + ".home" + ".pitch", loc.getPitch());
				plugin.saveConfig();
				p.sendMessage(ChatColor.GREEN + "Home succesfully created.");
				return true;

			} else if (p.hasPermission("myTeleporter.multihome")) {

				if (args.length != 1) {
					p.sendMessage("/sethome <homename>");
					return true;
				}

				// A dot would split the name into nested config sections.
				if (args[0].contains(".")) {
					p.sendMessage(ChatColor.RED + "Home names can't contain a dot.");
					return true;
				}

				// An existing section with this name is overwritten in place without counting
				// homes, since replacing one does not raise the total.
				if (cfg.isConfigurationSection("homes." + p.getName() + "."
						+ args[0])) {

					Location loc = p.getLocation();
					cfg.set("homes." + p.getName() + "." + args[0] + ".world", p
							.getWorld().getName());
					cfg.set("homes." + p.getName() + "." + args[0] + ".x", loc.getX());
					cfg.set("homes." + p.getName() + "." + args[0] + ".y", loc.getY());
					cfg.set("homes." + p.getName() + "." + args[0] + ".z", loc.getZ());
					cfg.set("homes." + p.getName() + "." + args[0] + ".yaw", loc.getYaw());
					cfg.set("homes." + p.getName() + "." + args[0] + ".pitch", loc.getPitch());
					plugin.saveConfig();
					p.sendMessage(ChatColor.GREEN + "Home " + ChatColor.YELLOW
							+ args[0] + ChatColor.GREEN + " successfully created.");
					return true;

				} else {

					// A player with no homes section yet has nothing to count, so their first home
					// skips the limit check.
					boolean ishere = cfg.isConfigurationSection("homes."
							+ p.getName());

					if (ishere) {
						Set<?> einzel = cfg.getConfigurationSection(
								"homes." + p.getName()).getKeys(false);
						Object[] gesamt = einzel.toArray();

						// The count is the number of direct keys under the player's section; for
						// example with a limit of 3, a fourth new name is refused while the three
						// existing names, listed after the warning, can still be overwritten.
						if (gesamt.length >= cfg.getInt("Home.Maximum-Allowed-Homes")) {
							p.sendMessage(ChatColor.RED + "Too many homes!");
							p.sendMessage(ChatColor.RED
									+ "Please delete or overwrite one of your current homes.");
							String list = "";
							for (int i = 0; i < gesamt.length; i++) {
								if (i + 1 == gesamt.length) {
									list = list + ChatColor.YELLOW + gesamt[i]
											+ ChatColor.WHITE + ".";
								} else {
									list = list + ChatColor.YELLOW + gesamt[i]
											+ ChatColor.WHITE + ", ";
								}
							}
							p.sendMessage(ChatColor.GREEN + "Your homes"
									+ ChatColor.WHITE + ": " + list);
							return true;
						}

					}
					// ENDE check anzahl

					Location loc = p.getLocation();
					// Reached for a new name either below the limit or with no section yet; the
					// write mirrors the overwrite branch above.
					cfg.set("homes." + p.getName() + "." + args[0] + ".world", p
							.getWorld().getName());
					cfg.set("homes." + p.getName() + "." + args[0] + ".x", loc.getX());
					cfg.set("homes." + p.getName() + "." + args[0] + ".y", loc.getY());
					cfg.set("homes." + p.getName() + "." + args[0] + ".z", loc.getZ());
					cfg.set("homes." + p.getName() + "." + args[0] + ".yaw", loc.getYaw());
					cfg.set("homes." + p.getName() + "." + args[0] + ".pitch", loc.getPitch());
					plugin.saveConfig();
					p.sendMessage(ChatColor.GREEN + "Home " + ChatColor.YELLOW
							+ args[0] + ChatColor.GREEN + " successfully created.");
					return true;

				}
			} else {
				p.sendMessage("You don't have the permission to perform this command.");
				return true;
			}
		}
		return false;
	}
}
