/*
 * Teleports a player to a stored home after a configurable delay, enforcing a per-player cooldown
 * between uses. Each call checks arguments and that the home exists, checks the cooldown,
 * announces the delay, records the player's current location and schedules a delayed task on the
 * main server thread that reads the home coordinates from config and teleports. The single-home
 * permission is tested first and uses the fixed name home with no arguments; the multihome
 * permission takes one home name. The scheduled task id and start location are kept in static maps
 * keyed by player name.
 */
package main;

import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class CommandHome implements CommandExecutor {

	private myTeleporter plugin;

	public CommandHome(myTeleporter plugin) {
		this.plugin = plugin;
	}

	/**
	 * Time in milliseconds of each player's last accepted /home, keyed by name; it belongs to this
	 * executor instance and is not persisted.
	 */
	private HashMap<String, Long> cd = new HashMap<String, Long>();
	/**
	 * Static, package-visible maps keyed by player name, holding the location where the latest
	 * teleport was requested and the scheduler id of that task; each new request replaces the
	 * previous entry.
	 */
	static HashMap<String, Location> pLoc = new HashMap<String, Location>();
	static HashMap<String, Integer> taskIDs = new HashMap<String, Integer>();

	public boolean onCommand(final CommandSender sender, Command cmd,
			String cmdLabel, final String[] args) {

		if (cmd.getName().equalsIgnoreCase("home")) {

			if (!(sender instanceof Player)) {
				sender.sendMessage("This command can only be run by a player.");
				return true;
			}

			final Player p = (Player) sender;

			final FileConfiguration cfg = plugin.getConfig();

			// A player holding both permissions always takes this single-home branch, so named
			// homes are unreachable for them.
			if (p.hasPermission("myTeleporter.singlehome")) {

				if (args.length != 0) {
					p.sendMessage("/home");
					return true;
				}

				if (!cfg.contains("homes." + p.getName() + ".home")) {
					p.sendMessage(ChatColor.RED + "There is no home-point set.");
					return true;
				}

				int cooldown = cfg.getInt("Home.Home-Cooldown");

				long time = System.currentTimeMillis();

				if (cd.containsKey(p.getName())) {
					long lastUsage = cd.get(p.getName());
					// Worked example: cooldown 30, last use at 1000000 ms and now 1012500 ms gives
					// 1030000 > 1012500, so the player waits; (1030000 - 1012500) / 1000 = 17, the
					// integer division dropping the partial second.
					if (lastUsage + cooldown * 1000 > time) {
						int restZeit = (int) (lastUsage + cooldown * 1000 - time) / 1000;

						p.sendMessage(ChatColor.RED + "Please wait another "
								+ ChatColor.YELLOW + restZeit + ChatColor.RED
								+ " second(s).");
						return true;
					}
				}

				int homedelay = plugin.getConfig().getInt(
						"Home.Home-Delay");

				// A delay of zero skips the announcement, but the teleport is still scheduled
				// below.
				if (homedelay > 0) {
					if (plugin.getConfig().getBoolean(
							"Teleportation.Cancel-Teleportation-On-Player-Move")) {
						p.sendMessage(ChatColor.GREEN
								+ "Don't move! You will be teleported to your home in "
								+ ChatColor.YELLOW + homedelay
								+ ChatColor.GREEN + " second(s).");
					} else {
						p.sendMessage(ChatColor.GREEN
								+ "You will be teleported to your home in "
								+ ChatColor.YELLOW + homedelay
								+ ChatColor.GREEN + " second(s).");
					}
				}

				// The location is captured now, when the request is made, not when the task runs.
				pLoc.put(p.getName(), p.getLocation());
				// Bukkit runs 20 ticks per second, so the delay in seconds is multiplied by 20;
				// for example a 3 second delay becomes 60 ticks.
				int taskID = plugin
						.getServer()
						.getScheduler()
						.scheduleSyncDelayedTask(plugin, new Runnable() {
							public void run() {
								// Coordinates are read when the task fires, not when it is
								// scheduled, so a home overwritten or deleted during the delay
								// changes or stops the teleport.
								String n = cfg.getString("homes." + p.getName()
										+ ".home" + ".world");
								double x = cfg.getDouble("homes." + p.getName()
										+ ".home" + ".x");
								double y = cfg.getDouble("homes." + p.getName()
										+ ".home" + ".y");
								double z = cfg.getDouble("homes." + p.getName()
										+ ".home" + ".z");
								double yaw = cfg.getDouble("homes."
										+ p.getName() + ".home" + ".yaw");
								double pitch = cfg.getDouble("homes."
										+ p.getName() + ".home" + ".pitch");

								// A deleted home or a world that is not loaded leaves no place to go.
								if (n == null || Bukkit.getWorld(n) == null) {
									p.sendMessage(ChatColor.RED + "There is no home-point set.");
									return;
								}
								Location loc = new Location(
										Bukkit.getWorld(n), x, y, z);
								loc.setYaw((float) yaw);
								loc.setPitch((float) pitch);
								p.teleport(loc);
								p.sendMessage(ChatColor.GREEN
										+ "Teleported to your home.");
							}
						}, homedelay * 20);

				// The cooldown starts when the teleport is scheduled, not when it completes, and
				// is set even if the task later finds no home.
				cd.put(p.getName(), time);
				taskIDs.put(p.getName(), taskID);
				return true;

			} else if (p.hasPermission("myTeleporter.multihome")) {

				if (args.length != 1) {
					p.sendMessage("/home <homename>");
					return true;
				}

				if (!cfg.contains("homes." + p.getName() + "." + args[0])) {
					p.sendMessage(ChatColor.RED + "Home " + ChatColor.YELLOW
							+ args[0] + ChatColor.RED + " don't exists.");
					return true;
				}

				int cooldown = cfg.getInt("Home.Home-Cooldown");

				long time = System.currentTimeMillis();

				if (cd.containsKey(p.getName())) {
					long lastUsage = cd.get(p.getName());
					if (lastUsage + cooldown * 1000 > time) {
						int restZeit = (int) (lastUsage + cooldown * 1000 - time) / 1000;

						p.sendMessage(ChatColor.RED + "Please wait another "
								+ ChatColor.YELLOW + restZeit + ChatColor.RED
								+ " second(s).");
						return true;
					}
				}

				int homedelay = plugin.getConfig().getInt(
						"Home.Home-Delay");

				if (homedelay > 0) {
					if (plugin.getConfig().getBoolean(
							"Teleportation.Cancel-Teleportation-On-Player-Move")) {
						p.sendMessage(ChatColor.GREEN
								+ "Don't move! You will be teleported to your home "
								+ ChatColor.YELLOW + args[0] + ChatColor.GREEN
								+ " in " + ChatColor.YELLOW + homedelay
								+ ChatColor.GREEN + " second(s).");
					} else {
						p.sendMessage(ChatColor.GREEN
								+ "You will be teleported to your home "
								+ ChatColor.YELLOW + args[0] + ChatColor.GREEN
								+ " in " + ChatColor.YELLOW + homedelay
								+ ChatColor.GREEN + " second(s).");
					}
				}

				pLoc.put(p.getName(), p.getLocation());

				int taskID = plugin
						.getServer()
						.getScheduler()
						.scheduleSyncDelayedTask(plugin, new Runnable() {
							public void run() {
								// Unlike the single-home task, this fetches the config again at
								// run time instead of using the instance captured when the command
								// ran.
								FileConfiguration cfg = plugin.getConfig();
								String n = cfg.getString("homes." + p.getName()
										+ "." + args[0] + ".world");
								double x = cfg.getDouble("homes." + p.getName()
										+ "." + args[0] + ".x");
								double y = cfg.getDouble("homes." + p.getName()
										+ "." + args[0] + ".y");
								double z = cfg.getDouble("homes." + p.getName()
										+ "." + args[0] + ".z");
								double yaw = cfg.getDouble("homes."
										+ p.getName() + "." + args[0] + ".yaw");
								double pitch = cfg.getDouble("homes."
										+ p.getName() + "." + args[0]
										+ ".pitch");

								if (n == null || Bukkit.getWorld(n) == null) {
									p.sendMessage(ChatColor.RED + "Home " + ChatColor.YELLOW
											+ args[0] + ChatColor.RED + " don't exists.");
									return;
								}
								Location loc = new Location(
										Bukkit.getWorld(n), x, y, z);
								loc.setYaw((float) yaw);
								loc.setPitch((float) pitch);
								p.teleport(loc);
								p.sendMessage(ChatColor.GREEN
										+ "Teleported to your home "
										+ ChatColor.YELLOW + args[0]
										+ ChatColor.GREEN + ".");
							}
						}, homedelay * 20);

				cd.put(p.getName(), time);
				taskIDs.put(p.getName(), taskID);
				return true;

			} else {
				p.sendMessage("You don't have the permission to perform this command.");
				return true;
			}
		}
		return false;
	}
}
