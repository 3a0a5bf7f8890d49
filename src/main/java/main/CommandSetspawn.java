/*
 * Executor for /setspawn. For a player who holds myTeleporter.setspawn and gives no arguments, it
 * writes the world name, coordinates and facing under the spawn keys of the plugin config, then
 * saves the file at once.
 */
package main;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

/**
 * Stores the player's position under "spawn", used by /spawn and the respawn redirect.
 */
public class CommandSetspawn implements CommandExecutor {

	private myTeleporter plugin;

	public CommandSetspawn(myTeleporter plugin) {
		this.plugin = plugin;
	}

	public boolean onCommand(CommandSender sender, Command cmd,
			String cmdLabel, String[] args) {
		if (cmd.getName().equalsIgnoreCase("setspawn")) {

			if (!(sender instanceof Player)) {
				sender.sendMessage("This command can only be run by a player.");
				return true;
			}

			Player p = (Player) sender;

			if (p.hasPermission("myTeleporter.setspawn")) {

				if (args.length != 0) {
					// Any argument is refused with false, which the server answers with the
					// command's usage line.
					return false;
				}

				FileConfiguration cfg = plugin.getConfig();

				Location loc = p.getLocation();
				cfg.set("spawn.world", p.getWorld().getName());
				cfg.set("spawn.x", loc.getX());
				cfg.set("spawn.y", loc.getY());
				cfg.set("spawn.z", loc.getZ());
				cfg.set("spawn.yaw", loc.getYaw());
				cfg.set("spawn.pitch", loc.getPitch());
				// Saving here writes the point to disk straight away, and /spawn reads these same
				// keys again when its delayed task runs.
				plugin.saveConfig();
				p.sendMessage(ChatColor.GREEN + "Spawn created.");
				return true;

			} else {
				// A sender without the permission also gets false, so they see the usage line
				// rather than a permission message.
				return false;
			}

		}
		return false;
	}
}
